package com.telnetro.subway.data.api.model;

import com.telnetro.subway.data.api.model2.StoreLocation;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body for redeemed coupons; the serialized names are the keys sent.
 */
public class CouponRequest {

    @SerializedName(a = "couponName")
    private final String couponName;

    @SerializedName(a = "date")
    private final String date;

    @SerializedName(a = "latitude")
    private final double latitude;

    @SerializedName(a = "longitude")
    private final double longitude;

    /**
     * Copies all four values once, so later changes to the StoreLocation are not sent.
     * storeLocation must not be null.
     */
    public CouponRequest(StoreLocation storeLocation) {
        this.couponName = storeLocation.getCouponName();
        this.latitude = storeLocation.getLatitude();
        this.longitude = storeLocation.getLongitude();
        this.date = storeLocation.getDate();
    }
}
