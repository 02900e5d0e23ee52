package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply to deleting a report file, read from "response"; status 1 is success.
 */
public class PatientFileDeleteModel implements WebResponse<PatientFileDeleteModel> {
    private PatientFileDeleteResponse response;

    public PatientFileDeleteResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(PatientFileDeleteModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class PatientFileDeleteResponse implements WebResponse<PatientFileDeleteResponse> {
        private int status;

        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(PatientFileDeleteResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
