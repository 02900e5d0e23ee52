package com.melbevo.doctorapp.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * One day of "date_count": the day as "yyyy-MM-dd" and its number of appointments. A blank
 * month-grid cell is a new instance (date null, count 0).
 */
public class AppointmentCounterModel {

    @SerializedName("date")
    private String date;

    @SerializedName("count")
    private int count;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
