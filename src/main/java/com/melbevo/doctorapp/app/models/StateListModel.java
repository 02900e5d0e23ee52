/*
 * Same two-level shape as the speciality list: the outer model wraps one response holding a
 * numeric status, a message and the states under "state_data". compareTo always returns 0 and
 * getCompareField returns null at both levels. StateData has getters only, so its id and name come
 * from the parser.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * States of a country: response{status, message, state_data[{id, name}]}.
 */
public class StateListModel implements WebResponse<StateListModel> {
    private StateListResponse response;

    public StateListResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(StateListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class StateListResponse implements WebResponse<StateListResponse> {
        /**
         * Maps the snake-case JSON key onto the camel-case field.
         */
        @SerializedName("state_data")
        private ArrayList<StateData> stateData;

        private String message;

        /**
         * An int here, unlike ViewReportPojoModel, whose status is a string.
         */
        private int status;

        public ArrayList<StateData> getStateData() {
            return stateData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(StateListResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public static class StateData {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
