/*
 * Holds one longitude and latitude pair as doubles; the SerializedName keys let Gson fill it from
 * JSON, and as a RealmObject it can be stored by Realm, for example as a Store's coordinates.
 */
package com.telnetro.subway.data.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Coordinates extends RealmObject {

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("latitude")
    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
