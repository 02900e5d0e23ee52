/*
 * Holds one clinic's id, name, location and city as strings, each mapped by @SerializedName; it
 * can go through Java serialization because every field is a String.
 */
package com.melbevo.doctorapp.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One clinic of "clinic_data"; the id is a numeric string.
 */
public class ClinicListData implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("location_name")
    private String locationName;

    @SerializedName("city_name")
    private String cityName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }
}
