/*
 * Maps the add-patient reply: the outer model holds only the nested response object, whose status
 * and patient_id Gson fills by key. Both levels implement WebResponse with a compareTo that always
 * returns 0 and a null compare field, so no ordering tells instances apart.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a patient, read from "response": a non-zero status and the new patient's id.
 */
public class AddPatientModel implements WebResponse<AddPatientModel> {
    /**
     * Null when the reply has no "response" object.
     */
    private AddPatientResponse response;

    public AddPatientResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(AddPatientModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AddPatientResponse implements WebResponse<AddPatientResponse> {
        private int status;

        /**
         * Held as an int, so a missing patient_id reads as 0.
         */
        @SerializedName("patient_id")
        private int patientId;

        public int getStatus() {
            return status;
        }

        public int getPatientId() {
            return patientId;
        }

        @Override
        public int compareTo(AddPatientResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
