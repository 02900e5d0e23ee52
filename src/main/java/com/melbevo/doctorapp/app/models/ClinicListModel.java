/*
 * Holds a server reply whose body sits under one response object: the outer model wraps a single
 * ClinicListModelResponse. That inner object carries the clinic list, its count, a message and a
 * status, and Gson fills each of them from the key named in its @SerializedName. Both types meet
 * the WebResponse contract with a compareTo that returns 0 for every pair and a getCompareField
 * that returns null, so all instances compare as equal.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicListModel implements WebResponse<ClinicListModel>{
    /**
     * Stays null until it is set or filled by a parser, so getResponse() returns null before that.
     */
    private ClinicListModelResponse response;

    public ClinicListModelResponse getResponse() {
        return response;
    }

    public void setResponse(ClinicListModelResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(ClinicListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ClinicListModelResponse implements WebResponse<ClinicListModelResponse>{
        @SerializedName("clinic_data")
        private ArrayList<ClinicListData> clinicListData;

        @SerializedName("clinic_count")
        private int clinicCount;

        @SerializedName("message")
        private String message;

        @SerializedName("status")
        private int status;


        public ArrayList<ClinicListData> getClinicListData() {
            return clinicListData;
        }

        public void setClinicListData(ArrayList<ClinicListData> clinicListData) {
            this.clinicListData = clinicListData;
        }

        public  int getClinicCount() {
            return clinicCount;
        }

        public void setClinicCount(int clinicCount) {
            this.clinicCount = clinicCount;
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
        public int compareTo(ClinicListModelResponse arg0) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
