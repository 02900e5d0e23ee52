/*
 * Gson model of a city's locality list: LocalityListModel wraps LocalityListModelResponse, which
 * holds an int status and a list of LocalityData id/name pairs. Both nested classes are static, so
 * they need no enclosing instance. Code can create a LocalityData with new and fill it through its
 * setters, just as parsing fills it.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Localities of a city: response{status, locality_data[{id, name}]}.
 */
public class LocalityListModel implements WebResponse<LocalityListModel> {
    private LocalityListModelResponse response;

    public LocalityListModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(LocalityListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class LocalityListModelResponse implements WebResponse<LocalityListModelResponse> {
        /**
         * The key locality_data maps onto this field. If the key is missing, getLocalityData
         * returns null rather than an empty list, so callers test for null before iterating.
         */
        @SerializedName("locality_data")
        private ArrayList<LocalityData> localityData;

        private int status;

        public ArrayList<LocalityData> getLocalityData() {
            return localityData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(LocalityListModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public static class LocalityData {
            /**
             * The id stays the string that was sent and is never parsed to a number, so ids
             * compare as text, not numerically.
             */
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
