/*
 * Models one store as Gson reads it from JSON, using the SerializedName keys, and as Realm stores
 * it as a RealmObject. Besides id, name, address, city and zipcode, it nests a Coordinates object
 * and keeps one opening-time string per weekday. The seven opening-time fields are the columns
 * StoreMigration adds to the Store schema when upgrading from version 1, and it names them by
 * string. Renaming any of these Java fields therefore also needs a matching change there.
 */
package com.telnetro.subway.data.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Store extends RealmObject {

    /**
     * Read as an int from the JSON id key; no primary-key annotation is placed on it here, so
     * Realm does not check this value for uniqueness.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("zipcode")
    private String zipcode;

    /**
     * Stored by Realm as a link to a separate Coordinates object; Gson leaves it null when the
     * JSON has no coordinates key.
     */
    @SerializedName("coordinates")
    private Coordinates coordinates;

    /**
     * Opening times are kept as the raw strings sent in the JSON, with no parsing into times in
     * this class. Store rows that existed before the version 2 migration read null here until they
     * are written again.
     */
    @SerializedName("opening_time_monday")
    private String openingTimeMonday;

    @SerializedName("opening_time_tuesday")
    private String openingTimeTuesday;

    @SerializedName("opening_time_wednesday")
    private String openingTimeWednesday;

    @SerializedName("opening_time_thursday")
    private String openingTimeThursday;

    @SerializedName("opening_time_friday")
    private String openingTimeFriday;

    @SerializedName("opening_time_saturday")
    private String openingTimeSaturday;

    @SerializedName("opening_time_sunday")
    private String openingTimeSunday;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setOpeningTimeMonday(String openingTimeMonday) {
        this.openingTimeMonday = openingTimeMonday;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setOpeningTimeTuesday(String openingTimeTuesday) {
        this.openingTimeTuesday = openingTimeTuesday;
    }

    public String getOpeningTimeMonday() {
        return openingTimeMonday;
    }

    public void setOpeningTimeWednesday(String openingTimeWednesday) {
        this.openingTimeWednesday = openingTimeWednesday;
    }

    public String getOpeningTimeTuesday() {
        return openingTimeTuesday;
    }

    public void setOpeningTimeThursday(String openingTimeThursday) {
        this.openingTimeThursday = openingTimeThursday;
    }

    public String getOpeningTimeWednesday() {
        return openingTimeWednesday;
    }

    public void setOpeningTimeFriday(String openingTimeFriday) {
        this.openingTimeFriday = openingTimeFriday;
    }

    public String getOpeningTimeThursday() {
        return openingTimeThursday;
    }

    public void setOpeningTimeSaturday(String openingTimeSaturday) {
        this.openingTimeSaturday = openingTimeSaturday;
    }

    public String getOpeningTimeFriday() {
        return openingTimeFriday;
    }

    public void setOpeningTimeSunday(String openingTimeSunday) {
        this.openingTimeSunday = openingTimeSunday;
    }

    public String getOpeningTimeSaturday() {
        return openingTimeSaturday;
    }


    public String getOpeningTimeSunday() {
        return openingTimeSunday;
    }

}
