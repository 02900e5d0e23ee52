package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply to editing a report, read from "response"; status 1 is success.
 */
public class EditReportPojoResponseModel implements WebResponse<EditReportPojoResponseModel> {
    private EditReportResponse response;

    public EditReportResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(EditReportPojoResponseModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class EditReportResponse implements WebResponse<EditReportResponse> {
        private int status;

        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(EditReportResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
