/*
 * Maps the degree master list: response holds the int status and the qualification_data list, and
 * each QualificationData entry holds a string id and a string name.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Degree master list: response{status, qualification_data[{id, name}]}.
 */
public class DegreeListModel implements WebResponse<DegreeListModel> {
    private DegreeModelResponse response;

    public DegreeModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(DegreeListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Static nested, so it can be created without an outer DegreeListModel.
     */
    public static class DegreeModelResponse implements WebResponse<DegreeModelResponse> {
        /**
         * The JSON key is qualification_data, so changing the annotation breaks the mapping even
         * if the field keeps its name.
         */
        @SerializedName("qualification_data")
        private ArrayList<QualificationData> qualificationData;

        /**
         * An int; 0 when the key is missing.
         */
        private int status;

        public ArrayList<QualificationData> getQualificationData() {
            return qualificationData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(DegreeModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Shares its simple name with the QualificationData in DoctorDetailsModel but is a
         * separate type, and this one has setters.
         */
        public static class QualificationData {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
