/*
 * Gson model of the image upload answer: the outer object wraps ImageUploadResponse. That class
 * reads status as an int and message as a String, and its annotation stores the JSON key
 * image_data under the Java name imageUrl.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/imageupload: response{status, message, image_data}, image_data being the stored
 * image's server path.
 */
public class ImageUploadModel implements WebResponse<ImageUploadModel> {
    private ImageUploadResponse response;

    public ImageUploadResponse getResponse() {
        return response;
    }

    @Override
    public int compareTo(ImageUploadModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ImageUploadResponse implements WebResponse<ImageUploadResponse> {
        /**
         * Without this annotation, Gson would look for a key literally named imageUrl and leave
         * the field null.
         */
        @SerializedName("image_data")
        private String imageUrl;

        private String message;

        /**
         * An absent status key leaves the int default 0, so read the status before relying on
         * imageUrl or message.
         */
        private int status;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int compareTo(ImageUploadResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
