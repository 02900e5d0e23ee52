/*
 * Holds the inner reminder reply; both fields use their JSON key names directly, since neither
 * carries @SerializedName.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Status "1" on success and every reminder type under "doctor_reminder_data".
 */
public class AppointmentNotificationResponse implements WebResponse<AppointmentNotificationResponse> {
    /**
     * A string, so success checks compare it against "1"; it is null if the key is absent.
     */
    private String status;

    /**
     * Null rather than empty when the key is absent.
     */
    private ArrayList<AptNot_Doctor_reminder_data> doctor_reminder_data;

    public String getStatus() {
        return status;
    }

    public ArrayList<AptNot_Doctor_reminder_data> getDoctor_reminder_data() {
        return doctor_reminder_data;
    }

    @Override
    public int compareTo(AppointmentNotificationResponse another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
