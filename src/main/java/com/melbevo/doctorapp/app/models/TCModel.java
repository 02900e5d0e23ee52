/*
 * Wraps a reply whose body is a single TCResponseModel. Its tncData comes from tnc_data, with a
 * message and a status beside it. Both types implement WebResponse with a compareTo that returns 0
 * and a null compare field.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class TCModel implements WebResponse<TCModel>{
    /**
     * Null until it is set or parsed.
     */
    private TCResponseModel response;

    @Override
    public int compareTo(TCModel arg0) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public TCResponseModel getResponse() {
        return response;
    }

    public void setResponse(TCResponseModel response) {
        this.response = response;
    }

    public class TCResponseModel implements WebResponse<TCResponseModel>{
    @SerializedName("tnc_data")
    private String tncData;

    private String message;

    /**
     * A missing status key leaves this at 0.
     */
    private int status;

    public String getTncData ()
    {
        return tncData;
    }

    public void setTncData (String tncData)
    {
        this.tncData = tncData;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public int getStatus ()
    {
        return status;
    }

    public void setStatus (int status)
    {
        this.status = status;
    }

        @Override
        public int compareTo(TCResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
