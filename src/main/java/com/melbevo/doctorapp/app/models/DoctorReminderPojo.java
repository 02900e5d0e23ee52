/*
 * Model of the reply to adding or deleting a reminder. The outer object holds only the nested
 * DoctorReminderResponse, whose status and message come from JSON keys that match the field names.
 * Because status is a String, callers compare it with equals("1"). At both levels compareTo always
 * returns 0 and getCompareField returns null.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply to adding or deleting a doctor reminder, read from "response"; status "1" is success.
 */
public class DoctorReminderPojo implements WebResponse<DoctorReminderPojo> {
    private DoctorReminderResponse response;

    public DoctorReminderResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(DoctorReminderPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class DoctorReminderResponse implements WebResponse<DoctorReminderResponse> {
        private String status;

        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(DoctorReminderResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
