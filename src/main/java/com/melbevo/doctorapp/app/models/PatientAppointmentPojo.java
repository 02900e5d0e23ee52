/*
 * Gson model of a patient's appointment list, read from the top level of the reply. status and
 * message are strings, appointments is a list of PatientAppointmentsData, and each key is named by
 * an explicit annotation.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A patient's appointments, unwrapped (no "response" key); status is the string "1" on success.
 */
public class PatientAppointmentPojo implements WebResponse<PatientAppointmentPojo> {

    /**
     * Because status is a String, compare it with equals("1"); == would compare object references.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("appointments")
    private ArrayList<PatientAppointmentsData> appointments;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PatientAppointmentsData> getAppointments() {
        return appointments;
    }

    @Override
    public int compareTo(PatientAppointmentPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
