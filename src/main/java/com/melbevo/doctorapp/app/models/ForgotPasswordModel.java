/*
 * Wraps a reply in a single ForgotPasswordResponse, which Gson fills from forgot_data, message and
 * status. Both types satisfy WebResponse with a compareTo that returns 0 and a null compare field,
 * so every instance compares as equal.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordModel implements WebResponse<ForgotPasswordModel>{
    /**
     * Null until it is set or parsed.
     */
    private ForgotPasswordResponse response;

    public ForgotPasswordResponse getResponse() {
        return response;
    }

    public void setResponse(ForgotPasswordResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(ForgotPasswordModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class ForgotPasswordResponse implements WebResponse<ForgotPasswordResponse>{
    @SerializedName("forgot_data")
    private String forgotData;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public String getForgotData() {
        return forgotData;
    }

    public void setForgotData(String forgotData) {
        this.forgotData = forgotData;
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
        public int compareTo(ForgotPasswordResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
