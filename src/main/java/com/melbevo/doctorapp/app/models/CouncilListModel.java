/*
 * Maps the medical council list in the same shape as the college and degree lists: response holds
 * an int status and the council_data list, and each CouncilData holds a string id and a string
 * name.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Medical council master list: response{status, council_data[{id, name}]}.
 */
public class CouncilListModel implements WebResponse<CouncilListModel> {
    private CouncilListResponse response;

    public CouncilListResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(CouncilListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Static nested, so it can be created without an outer CouncilListModel instance.
     */
    public static class CouncilListResponse implements WebResponse<CouncilListResponse> {
        @SerializedName("council_data")
        private ArrayList<CouncilData> councilData;

        /**
         * An int; a missing status reads as 0.
         */
        private int status;

        public ArrayList<CouncilData> getCouncilData() {
            return councilData;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(CouncilListResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * The only mutable class of this reply; its setters allow entries to be built in code as
         * well as parsed.
         */
        public static class CouncilData {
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
