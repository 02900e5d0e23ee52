package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Answer of the sign-up mobile/e-mail check: response{status, message}; status 0 means the mobile
 * number or e-mail is already registered.
 */
public class MobileEmailVerifnModel implements WebResponse<MobileEmailVerifnModel> {
    private MobileEmailVerifnResponse response;

    public MobileEmailVerifnResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(MobileEmailVerifnModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class MobileEmailVerifnResponse implements WebResponse<MobileEmailVerifnResponse> {
        private String message;

        private int status;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(MobileEmailVerifnResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
