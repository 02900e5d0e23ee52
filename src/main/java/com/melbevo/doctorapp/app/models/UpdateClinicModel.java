/*
 * Wraps a reply in a single AddClinicResponse, which Gson fills from clinic_data, message and
 * status. The inner type's name differs from the outer UpdateClinicModel, but it is what
 * getResponse returns. Both types implement WebResponse with a compareTo that returns 0 and a null
 * compare field.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class UpdateClinicModel implements WebResponse<UpdateClinicModel> {

    private AddClinicResponse response;

    public AddClinicResponse getResponse() {
        return response;
    }

    public void setResponse(AddClinicResponse response) {
        this.response = response;
    }

    @Override
    public int compareTo(UpdateClinicModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class AddClinicResponse implements WebResponse<AddClinicResponse>{
    @SerializedName("clinic_data")
    private String clinicData;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public String getClinicData() {
        return clinicData;
    }

    public void setClinicData(String clinicData) {
        this.clinicData = clinicData;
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
        public int compareTo(AddClinicResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
