/*
 * Wraps a reply in a single MobileVerificationResponse, which Gson fills from code_data, message
 * and status. Both types implement WebResponse with a compareTo that returns 0 and a null compare
 * field, so they give no ordering.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class MobileVerificationModel implements WebResponse<MobileVerificationModel>{
    /**
     * Null until it is set or parsed.
     */
    private MobileVerificationResponse response;

    public MobileVerificationResponse getResponse() {
        return response;
    }

    public void setResponse(MobileVerificationResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(MobileVerificationModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class MobileVerificationResponse implements WebResponse<MobileVerificationResponse>{
    @SerializedName("code_data")
    private int codeData;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public int getCodeData() {
        return codeData;
    }

    public void setCodeData(int codeData) {
        this.codeData = codeData;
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
        public int compareTo(MobileVerificationResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
