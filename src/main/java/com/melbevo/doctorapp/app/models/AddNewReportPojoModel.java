package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply to adding a report, read from "response"; status 1 is success.
 */
public class AddNewReportPojoModel implements WebResponse<AddNewReportPojoModel> {
    private AddNewReportResponse response;

    public AddNewReportResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(AddNewReportPojoModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AddNewReportResponse implements WebResponse<AddNewReportResponse> {
        private int status;

        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(AddNewReportResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
