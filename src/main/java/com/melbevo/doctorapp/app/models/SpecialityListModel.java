/*
 * Outer and inner classes mirror the JSON nesting, so a parser fills the outer model, whose single
 * response carries the numeric status and the list of specialities. Both levels implement
 * WebResponse only nominally: compareTo always returns 0 and getCompareField returns null, so all
 * instances order as equal. SpecialityData has setters, so entries can also be built or changed in
 * code.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Speciality master list: response{status, speciality_data[{id, name}]}.
 */
public class SpecialityListModel implements WebResponse<SpecialityListModel> {
    private SpecialityModelResponse response;

    public SpecialityModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(SpecialityListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class SpecialityModelResponse implements WebResponse<SpecialityModelResponse> {
        /**
         * The JSON key "speciality_data" is mapped onto the camel-case field here. status has no
         * annotation, so it relies on the key matching the field name.
         */
        @SerializedName("speciality_data")
        private ArrayList<SpecialityData> specialityData;

        /**
         * Read as a number, so a success check compares it as an int.
         */
        private int status;

        public ArrayList<SpecialityData> getSpecialityData() {
            return specialityData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(SpecialityModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public static class SpecialityData {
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
