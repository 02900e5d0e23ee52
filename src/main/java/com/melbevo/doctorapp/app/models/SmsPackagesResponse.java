/*
 * Shape parsed from the response object of SMSPackagePojo: a string status, a message and a list
 * of Sms_package_data packs. No annotations are used here, so each field name must match its JSON
 * key exactly.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Status "1" on success, a message, and the packs under "sms_package_data".
 */
public class SmsPackagesResponse implements WebResponse<SmsPackagesResponse> {
    private String status;

    private String message;

    private ArrayList<Sms_package_data> sms_package_data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Sms_package_data> getSms_package_data() {
        return sms_package_data;
    }

    @Override
    public int compareTo(SmsPackagesResponse another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
