/*
 * Retrofit endpoint declarations for registering a device token, fetching the store list and
 * reporting a redeemed coupon; each returned Call sends nothing until it is executed or enqueued.
 */
package com.telnetro.subway.data.api;

import com.telnetro.subway.data.api.model.CouponRequest;
import com.telnetro.subway.data.api.model.DeviceTokenRequest;
import com.telnetro.subway.data.api.model.StoreList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiClient {
    @POST("api/devices")
    Call<Void> postDeviceToken(@Body DeviceTokenRequest deviceTokenRequest);

    @GET("api/stores")
    Call<StoreList> getStores();

    @POST("api/coupons")
    Call<Void> postRedeemedCoupons(@Body CouponRequest couponRequest);
}
