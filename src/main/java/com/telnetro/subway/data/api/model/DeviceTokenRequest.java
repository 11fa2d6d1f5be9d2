/*
 * Request body that registers a device token; the constructor always sets platform to "android",
 * so callers supply only the token.
 */
package com.telnetro.subway.data.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenRequest {

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("platform")
    private String platform;

    public DeviceTokenRequest(String deviceToken) {
        this.deviceToken = deviceToken;
        this.platform = "android";
    }
}
