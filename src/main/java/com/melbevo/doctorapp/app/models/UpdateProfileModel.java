/*
 * Wraps a reply in a single UpdateProfileResponse, which Gson fills from profile_data, message and
 * status. Both types implement WebResponse with a compareTo that returns 0 and a null compare
 * field, so any sort through that contract treats all instances as equal.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class UpdateProfileModel implements WebResponse<UpdateProfileModel>{
    /**
     * Null until it is set or parsed.
     */
    private UpdateProfileResponse response;

    public UpdateProfileResponse getResponse() {
        return response;
    }

    public void setResponse(UpdateProfileResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(UpdateProfileModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class UpdateProfileResponse implements WebResponse<UpdateProfileResponse>{
    @SerializedName("profile_data")
    private String profileData;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public String getProfileData() {
        return profileData;
    }

    public void setProfileData(String profileData) {
        this.profileData = profileData;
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
        public int compareTo(UpdateProfileResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
