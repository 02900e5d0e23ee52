/*
 * The Gson target for an appointment-list reply: an int count under "appointment_count" and an
 * AppointmentModel array under "slots", with public constants naming both keys. compareTo returns
 * 0 for any pair, and getCompareField returns null.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentResponseModel implements WebResponse<AppointmentResponseModel>
{
    /**
     * The annotations below take their keys from these constants. Changing a constant's value
     * changes which JSON key fills the matching field.
     */
    public static final String APPOINTMENTS = "slots";
    public static final String APPOINTMENT_COUNT = "appointment_count";
    @SerializedName(APPOINTMENT_COUNT)
    int appointmentCount;

    @SerializedName(APPOINTMENTS)
    ArrayList<AppointmentModel> appointments = new ArrayList<>();

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    /**
     * Returns the stored list itself, so edits through it change this object. It starts empty, but
     * setAppointments can replace it with null.
     */
    public ArrayList<AppointmentModel> getAppointments() {
        return appointments;
    }

    public void setAppointments(ArrayList<AppointmentModel> appointments) {
        this.appointments = appointments;
    }

    @Override
    public int compareTo(AppointmentResponseModel arg0) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
