/*
 * Gson model of the services master list: ServicesListModel wraps ServicesListResponse, which
 * holds an int status and a list of ServicesData id/name pairs. Both nested classes are static, so
 * they need no enclosing instance. A ServicesData can be created with new and filled through its
 * setters as well as by parsing.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Services master list: response{status, service_data[{id, name}]}.
 */
public class ServicesListModel implements WebResponse<ServicesListModel> {
    private ServicesListResponse response;

    public ServicesListResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(ServicesListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class ServicesListResponse implements WebResponse<ServicesListResponse> {
        /**
         * The key service_data maps onto serviceData. If it is missing, getServiceData returns
         * null rather than an empty list, so callers check for null before iterating.
         */
        @SerializedName("service_data")
        private ArrayList<ServicesData> serviceData;

        private int status;

        public ArrayList<ServicesData> getServiceData() {
            return serviceData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(ServicesListResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public static class ServicesData {
            /**
             * id stays the string that was sent and is not converted to a number, so comparisons
             * on it are text comparisons.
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
