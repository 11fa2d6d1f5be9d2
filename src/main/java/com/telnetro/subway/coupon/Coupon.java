/*
 * Immutable value for one winnable coupon: an id, a name, a disclaimer text and an image resource
 * id, all set once in the constructor and only read afterwards.
 */
package com.telnetro.subway.coupon;

/**
 * A coupon that can be won, as loaded from the resource arrays by CouponLoader.
 */
public class Coupon {

    private final int id;
    private final String name;
    private final String disclaimer;
    private final int imageResId;

    public Coupon(int id, String name, String disclaimer, int imageResId) {
        this.id = id;
        this.name = name;
        this.disclaimer = disclaimer;
        this.imageResId = imageResId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getImageResId() {
        return imageResId;
    }
}
