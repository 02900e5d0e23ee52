/*
 * Wraps a reply in a single PatientListModelResponse, which Gson fills from patients (a list of
 * PatientListData), count and status. Both types implement WebResponse with a compareTo that
 * returns 0 and a null compare field, so all instances compare as equal.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PatientListModel implements WebResponse<PatientListModel>{
    /**
     * Null until it is set or parsed, so getResponse() can return null.
     */
    private PatientListModelResponse response;

    public PatientListModelResponse getResponse() {
        return response;
    }

    public void setResponse(PatientListModelResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(PatientListModel arg0) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
    public class PatientListModelResponse implements WebResponse<PatientListModelResponse>{

        @SerializedName("patients")
        private ArrayList<PatientListData> patientlistdata;

        @SerializedName("count")
        private int count;

        @SerializedName("status")
        private int status;

        public ArrayList<PatientListData> getPatientlistdata() {
            return patientlistdata;
        }

        public void setPatientlistdata(ArrayList<PatientListData> patientlistdata) {
            this.patientlistdata = patientlistdata;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int compareTo(PatientListModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
