/*
 * Models a server reply that lists year ranges: the outer object holds one response object, which
 * carries a message, an integer status and a list of strings. Both classes meet the WebResponse
 * contract with a comparison that ranks any two instances as equal and gives no field to compare
 * on.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YearRangeModel implements WebResponse<YearRangeModel> {
    public class YearRangeModelResponse implements WebResponse<YearRangeModelResponse> {

        private String message;
        private int status;
        /**
         * Gson fills this list from the JSON key year_range instead of the field name, and leaves
         * it null when the key is absent.
         */
        @SerializedName("year_range")
        private ArrayList<String> yearRangeList;

        public ArrayList<String> getYearRangeList() {
            return yearRangeList;
        }

        public void setYearRangeList(ArrayList<String> yearRangeList) {
            this.yearRangeList = yearRangeList;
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
        public int compareTo(YearRangeModelResponse another) {
            // Returning 0 ranks every response equal to every other, so any ordering by this
            // comparison cannot tell them apart.
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }

    @Override
    public int compareTo(YearRangeModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * The parsed reply body, reached only through the accessors below; it is null until set.
     */
    private YearRangeModelResponse response;

    public YearRangeModelResponse getResponse() {
        return response;
    }

    public void setResponse(YearRangeModelResponse response) {
        this.response = response;
    }
}
