/*
 * Maps the college master list: the outer model holds response, whose static nested class keeps
 * the int status and the college_data list, and each CollegeData entry holds an id and a name,
 * both strings. The nested classes are static, so they can be built without an outer instance.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * College master list: response{status, college_data[{id, name}]}.
 */
public class CollegeListModel implements WebResponse<CollegeListModel> {
    private CollegeListResponse response;

    public CollegeListResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(CollegeListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class CollegeListResponse implements WebResponse<CollegeListResponse> {
        /**
         * Maps the snake_case key; null when absent, so check it before iterating.
         */
        @SerializedName("college_data")
        private ArrayList<CollegeData> collegeData;

        private int status;

        public ArrayList<CollegeData> getCollegeData() {
            return collegeData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(CollegeListResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Has setters, so entries can also be built or changed in code, not only filled by Gson.
         */
        public static class CollegeData {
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
