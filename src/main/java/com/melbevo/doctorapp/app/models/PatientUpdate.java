/*
 * Model of the patient edit reply: PatientUpdate wraps PatientUpdateResponse, which reads status
 * and message as strings from keys of the same names. At both levels compareTo always returns 0
 * and getCompareField returns null.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply to editing a patient, read from "response"; status is the string "1" on success.
 */
public class PatientUpdate implements WebResponse<PatientUpdate> {
    private PatientUpdateResponse response;

    public PatientUpdateResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(PatientUpdate another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class PatientUpdateResponse implements WebResponse<PatientUpdateResponse> {
        /**
         * Being a String, status is compared with equals; a reply without the key leaves it null.
         */
        private String status;

        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(PatientUpdateResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
