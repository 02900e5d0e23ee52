/*
 * Wraps the reminder-type reply: callers go through getResponse to reach the status and the list
 * of AptNot_Doctor_reminder_data entries.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * The doctor's appointment-reminder types, read from "response".
 */
public class AppointmentNotificationPojo implements WebResponse<AppointmentNotificationPojo> {
    /**
     * Null when the JSON has no "response" object.
     */
    private AppointmentNotificationResponse response;

    public AppointmentNotificationResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(AppointmentNotificationPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
