/*
 * The Gson target for a change-password reply. The outer object holds the JSON "response", which
 * carries a change_data string, a message and an int status. Both classes implement WebResponse
 * without an ordering: compareTo returns 0 for any pair, and getCompareField returns null. Callers
 * read the result through getResponse and then the inner getters.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordModel implements WebResponse<ChangePasswordModel> {
    /**
     * There is no annotation, so the JSON key must be exactly "response". Renaming this field
     * stops it from being filled.
     */
    private ChangePasswordResponse response;

    public ChangePasswordResponse getResponse() {
        return response;
    }

    public void setResponse(ChangePasswordResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(ChangePasswordModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ChangePasswordResponse implements WebResponse<ChangePasswordResponse> {
        /**
         * The key "change_data" is kept as a raw String. Message and status bind by their field
         * names, so renaming them breaks the mapping.
         */
        @SerializedName("change_data")
        private String changeData;
        private String message;
        private int status;

        public String getChangeData() {
            return changeData;
        }

        public void setChangeData(String changeData) {
            this.changeData = changeData;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int compareTo(ChangePasswordResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
