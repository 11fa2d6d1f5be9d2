/*
 * Request body for reporting a redeemed coupon, filled once in the constructor from a store
 * location's getters; the final fields fix those values, and Gson writes them under their
 * annotated names.
 */
package com.telnetro.subway.data.api.model;

import com.google.gson.annotations.SerializedName;

public class CouponRequest {

    @SerializedName("couponName")
    private final String couponName;

    @SerializedName("date")
    private final String date;

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    public CouponRequest(StoreLocation storeLocation) {
        this.couponName = storeLocation.getName();
        this.latitude = storeLocation.getLatitude();
        this.longitude = storeLocation.getLongitude();
        this.date = storeLocation.getAddress();
    }
}
