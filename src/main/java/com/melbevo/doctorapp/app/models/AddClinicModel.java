/*
 * Gson-mapped answer for adding a clinic. Gson fills the private fields by reflection, so there
 * are no setters, and keys missing from the JSON leave defaults: null for objects and strings, 0
 * for status.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of doctor/addclinic: response{status, message, clinic_data{id}} with the new clinic's id.
 */
public class AddClinicModel implements WebResponse<AddClinicModel> {
    private AddClinicResponse response;

    public AddClinicResponse getResponse() {
        return response;
    }

    /**
     * Every instance compares equal and has no compare field, so a stable sort leaves these
     * objects in their given order.
     */
    @Override
    public int compareTo(AddClinicModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AddClinicResponse implements WebResponse<AddClinicResponse> {
        /**
         * The JSON key clinic_data maps onto clinicData; message and status use their own field
         * names as keys.
         */
        @SerializedName("clinic_data")
        private ClinicData clinicData;

        private String message;

        private int status;

        public ClinicData getClinicData() {
            return clinicData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(AddClinicResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class ClinicData {
            /**
             * Held as a String, so no number parsing happens during mapping.
             */
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
