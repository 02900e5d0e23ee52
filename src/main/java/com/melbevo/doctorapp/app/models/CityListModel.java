/*
 * Maps the city list reply: the outer model holds response, whose static nested class keeps the
 * status, message and city_data list, and each CityData entry holds an id and a name. CityData
 * alone has setters, so its entries can be built or edited in code as well as parsed.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Cities of a state: response{status, message, city_data[{id, name}]}.
 */
public class CityListModel implements WebResponse<CityListModel> {
    private CityListModelResponse response;

    public CityListModelResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(CityListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Static nested, so it can be created without an outer CityListModel instance.
     */
    public static class CityListModelResponse implements WebResponse<CityListModelResponse> {
        @SerializedName("city_data")
        private ArrayList<CityData> cityData;

        private String message;

        /**
         * An int, so a missing status reads as 0.
         */
        private int status;

        public ArrayList<CityData> getCityData() {
            return cityData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(CityListModelResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * The id stays a string, exactly as sent by the server.
         */
        public static class CityData {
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
