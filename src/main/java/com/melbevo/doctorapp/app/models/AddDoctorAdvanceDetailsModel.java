package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Answer of doctor/saveadvanceprofile: response{status, message}.
 */
public class AddDoctorAdvanceDetailsModel implements WebResponse<AddDoctorAdvanceDetailsModel> {
    private AddDoctorAdvanceDetailsResponse response;

    public AddDoctorAdvanceDetailsResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(AddDoctorAdvanceDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AddDoctorAdvanceDetailsResponse implements WebResponse<AddDoctorAdvanceDetailsResponse> {
        private String message;

        private int status;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(AddDoctorAdvanceDetailsResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
