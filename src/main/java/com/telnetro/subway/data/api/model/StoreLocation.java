/*
 * Flat Realm record of a store's id, name, address and position, with latitude and longitude held
 * directly as doubles rather than in a nested Coordinates object. It carries no SerializedName
 * keys, so Gson would map its fields by their Java names.
 */
package com.telnetro.subway.data.api.model;

import io.realm.RealmObject;

public class StoreLocation extends RealmObject {
    private int id;
    private String name;
    private String address;
    private double longitude;
    private double latitude;

    public int getId() {
        return id;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

}
