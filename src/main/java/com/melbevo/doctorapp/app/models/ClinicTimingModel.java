/*
 * Holds the inner clinic-timing reply that ClinicTimingPojo exposes; it has getters only, so it is
 * read, not built, in code.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Status "1" on success, a message, and one ClinicTimingModelDetails per clinic under
 * "clinic_timing_data".
 */
public class ClinicTimingModel implements WebResponse<ClinicTimingModel> {
    /**
     * A string compared against "1"; null if the key is absent.
     */
    private String status;

    private String message;

    /**
     * Maps the snake_case key to a camelCase field; null when the reply omits it.
     */
    @SerializedName("clinic_timing_data")
    private ArrayList<ClinicTimingModelDetails> clinicTimingData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ClinicTimingModelDetails> getClinicTimingData() {
        return clinicTimingData;
    }

    @Override
    public int compareTo(ClinicTimingModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
