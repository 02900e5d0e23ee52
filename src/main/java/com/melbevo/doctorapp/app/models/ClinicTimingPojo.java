package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The doctor's clinic opening windows for a date; the JSON key "response" fills
 * clinicTimingResponse.
 */
public class ClinicTimingPojo implements WebResponse<ClinicTimingPojo> {
    @SerializedName("response")
    private ClinicTimingModel clinicTimingResponse;

    public ClinicTimingModel getClinicTimingResponse() {
        return clinicTimingResponse;
    }

    @Override
    public int compareTo(ClinicTimingPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
