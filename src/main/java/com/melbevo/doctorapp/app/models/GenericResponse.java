/*
 * Base model for calls that return only an outcome: the outer object wraps GenericResponseData,
 * which holds an int status and a message. EditReportPojoResponseModel, MobileEmailVerifnModel and
 * PatientFileDeleteModel extend it without adding fields, so they parse exactly the same shape.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Plain status/message reply read from "response"; status 1 is success.
 */
public class GenericResponse implements WebResponse<GenericResponse> {
    private GenericResponseData response;

    public GenericResponseData getResponse() {
        return response;
    }

    @Override
    public int compareTo(GenericResponse another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class GenericResponseData implements WebResponse<GenericResponseData> {
        /**
         * If the status key is absent, this keeps the int default 0, which a caller cannot tell
         * apart from a status of 0 that was actually sent.
         */
        private int status;

        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int compareTo(GenericResponseData another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
