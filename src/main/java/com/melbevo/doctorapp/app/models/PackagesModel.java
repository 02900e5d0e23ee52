/*
 * Gson model of the package price list: PackagesModel wraps PackagesResponse, which holds an int
 * status, a message and a list of PackageData entries. Unlike the locality, membership and service
 * lists, these nested classes are non-static inner classes and offer no setters.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Package price list: response{status, message, package_data[{package_id, price}]}.
 */
public class PackagesModel implements WebResponse<PackagesModel> {
    private PackagesResponse response;

    public PackagesResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(PackagesModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class PackagesResponse implements WebResponse<PackagesResponse> {
        /**
         * A missing package_data key leaves this list null.
         */
        @SerializedName("package_data")
        private ArrayList<PackageData> packageData;

        private String message;

        private int status;

        public ArrayList<PackageData> getPackageData() {
            return packageData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(PackagesResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class PackageData {
            @SerializedName("package_id")
            private String packageId;

            /**
             * price is a string, not a number, so arithmetic or sorting by price must parse it
             * first. As text, "499" sorts before "99", even though it is the larger amount.
             */
            private String price;

            public String getPackageId() {
                return packageId;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
