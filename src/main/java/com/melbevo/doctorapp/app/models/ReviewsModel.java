/*
 * Gson model of a doctor's reviews: ReviewsModel wraps ReviewsResponse, which holds an int status,
 * a message and the ReviewData list. Three ReviewData fields have Java names that differ from
 * their JSON keys, and annotations bridge each one. All review values stay strings as received,
 * including the phone number and the image path.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Patient reviews of a doctor: response{status, message, review_data[{patient_name, patient_number,
 * comment, patient_image}]}; status 2 means no reviews yet (review_data then present and empty).
 */
public class ReviewsModel implements WebResponse<ReviewsModel> {
    private ReviewsResponse response;

    public ReviewsResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(ReviewsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ReviewsResponse implements WebResponse<ReviewsResponse> {
        /**
         * When status is 2 the list is empty rather than absent, so it can be iterated directly.
         * If the review_data key itself is missing, getReviewData returns null.
         */
        @SerializedName("review_data")
        private ArrayList<ReviewData> reviewData;

        private String message;

        private int status;

        public ArrayList<ReviewData> getReviewData() {
            return reviewData;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(ReviewsResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class ReviewData {
            @SerializedName("patient_name")
            private String patientName;

            /**
             * patient_number is stored as patientPhoneNumber and patient_image as
             * patientImagePath. If these fields are renamed, keep both annotations; otherwise Gson
             * looks for keys matching the new names and leaves the fields null.
             */
            @SerializedName("patient_number")
            private String patientPhoneNumber;

            private String comment;

            @SerializedName("patient_image")
            private String patientImagePath;

            public String getPatientName() {
                return patientName;
            }

            public String getPatientPhoneNumber() {
                return patientPhoneNumber;
            }

            public String getComment() {
                return comment;
            }

            public String getPatientImagePath() {
                return patientImagePath;
            }
        }
    }
}
