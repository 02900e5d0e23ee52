/*
 * Gson model of the SMS balance reply: the top-level response object becomes
 * SMSUserBalanceResponse. That class holds a string status and message beside a data block of type
 * SMSUserBalanceDetailsModel. The outer accessor is spelled getSMSUSerBalance, and callers must
 * use that exact name.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The account's SMS balance; the JSON key "response" fills smsUserBalance.
 */
public class SMSUserBalanacePojo implements WebResponse<SMSUserBalanacePojo> {
    @SerializedName("response")
    private SMSUserBalanceResponse smsUserBalance;

    public SMSUserBalanceResponse getSMSUSerBalance() {
        return smsUserBalance;
    }

    @Override
    public int compareTo(SMSUserBalanacePojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class SMSUserBalanceResponse implements WebResponse<SMSUserBalanceResponse> {
        /**
         * Status is text, so compare it with equals; it is null if the key is missing.
         */
        private String status;

        private String message;

        /**
         * Parsed from the key data; it is null when the reply omits that key.
         */
        private SMSUserBalanceDetailsModel data;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public SMSUserBalanceDetailsModel getData() {
            return data;
        }

        @Override
        public int compareTo(SMSUserBalanceResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
