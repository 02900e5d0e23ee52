/*
 * The Gson target for a block-appointment reply. The outer object holds a "response" object, and
 * that object carries blocked_id as an int, a message string and an int status. Both classes
 * implement WebResponse without an ordering: compareTo returns 0 for any pair, and getCompareField
 * returns null. Callers read values through getResponse and then the inner getters.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class BlockAppointmentModel implements WebResponse<BlockAppointmentModel> {
    /**
     * This field is public and also has accessors. With no annotation it binds to the key
     * "response", and it stays null if the reply lacks that key.
     */
    public BlockAppointmentResponse response;

    public BlockAppointmentResponse getResponse() {
        return response;
    }

    public void setResponse(BlockAppointmentResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(BlockAppointmentModel arg0) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class BlockAppointmentResponse implements WebResponse<BlockAppointmentResponse> {
        @SerializedName("blocked_id")
        private int blockedID;
        private String message;
        private int status;

        /**
         * Returns 0 when the reply had no blocked_id, because an unset int field keeps its
         * default.
         */
        public int getBlockedID() {
            return blockedID;
        }

        public void setBlockedID(int blockedID) {
            this.blockedID = blockedID;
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
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(BlockAppointmentResponse arg0) {
            return 0;
        }
    }


}
