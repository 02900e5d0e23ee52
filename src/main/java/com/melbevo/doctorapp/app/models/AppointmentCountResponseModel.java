/*
 * The Gson target for an appointment-count reply: an int under "status" and a "date_count" array
 * read into AppointmentCounterModel entries. compareTo returns 0 for any pair, and getCompareField
 * returns null, so instances have no order.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentCountResponseModel implements WebResponse<AppointmentCountResponseModel> {


    @SerializedName("status")
    int status;

    /**
     * The field has no access modifier, so same-package code can replace it without the setter. It
     * starts as an empty list, but setAppointmentCounterModels can put null in its place.
     */
    @SerializedName("date_count")
    ArrayList<AppointmentCounterModel> appointmentCounterModels = new ArrayList<>();


    public ArrayList<AppointmentCounterModel> getAppointmentCounterModels() {
        return appointmentCounterModels;
    }

    public void setAppointmentCounterModels(ArrayList<AppointmentCounterModel> appointmentCounterModels) {
        this.appointmentCounterModels = appointmentCounterModels;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(AppointmentCountResponseModel arg0) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
