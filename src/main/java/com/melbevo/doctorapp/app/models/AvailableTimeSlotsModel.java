/*
 * Parses the free-slot reply in three levels: the outer model holds response, response holds an
 * int status and the slots list, and each slot holds only its start string. Both wrapper levels
 * implement WebResponse with a compareTo that always returns 0.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Free slots of one date, read from "response"; each slot start is "yyyy-MM-dd HH:mm:ss".
 */
public class AvailableTimeSlotsModel implements WebResponse<AvailableTimeSlotsModel> {
    private AvailableTimeSlotResponse response;

    public AvailableTimeSlotResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(AvailableTimeSlotsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AvailableTimeSlotResponse implements WebResponse<AvailableTimeSlotResponse> {
        @SerializedName("status")
        private int status;

        /**
         * Null rather than empty when the reply omits "slots", so check it before iterating.
         */
        @SerializedName("slots")
        private ArrayList<AvailableSlots> slots;

        public int getStatus() {
            return status;
        }

        public ArrayList<AvailableSlots> getSlots() {
            return slots;
        }

        @Override
        public int compareTo(AvailableTimeSlotResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class AvailableSlots {
            /**
             * The only field of a slot; callers take the date and the time from this one string.
             */
            @SerializedName("start")
            private String start;

            public String getStart() {
                return start;
            }
        }
    }
}
