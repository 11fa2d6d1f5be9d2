package com.telnetro.subway.widget;

/**
 * Available coupon sides.
 */
public enum CouponSide {

    /**
     * Only two constants; LEFT has ordinal 0 and RIGHT has 1.
     */
    LEFT, RIGHT
}
