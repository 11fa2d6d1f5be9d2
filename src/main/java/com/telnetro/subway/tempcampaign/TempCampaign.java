/*
 * Holds a coupon name plus start and end times as longs; only the name is exposed, through its
 * getter.
 */
package com.telnetro.subway.tempcampaign;

public class TempCampaign {

    private String couponName;
    private long startTime;
    private long endTime;

    public TempCampaign(String couponName, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }
}
