/*
 * Parses the image upload reply in three levels: the outer model, the response, and the
 * first_image status that carries the actual result. Both wrapper levels implement WebResponse
 * with a compareTo that always returns 0 and a null compare field.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/imageuploadmulti: response{first_image{status, message}}.
 */
public class ClinicsImageUploadModel implements WebResponse<ClinicsImageUploadModel> {
    private ClinicsImageUploadResponse response;

    public ClinicsImageUploadResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(ClinicsImageUploadModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ClinicsImageUploadResponse implements WebResponse<ClinicsImageUploadResponse> {
        /**
         * Only the first image's result is mapped; Gson ignores any other keys under response.
         */
        @SerializedName("first_image")
        private ImageStatus firstImage;

        public ImageStatus getFirstImage() {
            return firstImage;
        }

        @Override
        public int compareTo(ClinicsImageUploadResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        public class ImageStatus {
            private String message;

            /**
             * An int here, unlike the string statuses of other replies; 0 when missing.
             */
            private int status;

            public String getMessage() {
                return message;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
