package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of the birthday, check-up and occasion rules, read from "response"; data holds the saved
 * rule (its communication_text null when none is saved).
 */
public class HappyBirthdayPojo implements WebResponse<HappyBirthdayPojo> {
    private HappyBirthdayResponse response;

    public HappyBirthdayResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(HappyBirthdayPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class HappyBirthdayResponse implements WebResponse<HappyBirthdayResponse> {
        private String status;

        private String message;

        private HappyBirthdayData data;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public HappyBirthdayData getData() {
            return data;
        }

        @Override
        public int compareTo(HappyBirthdayResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
