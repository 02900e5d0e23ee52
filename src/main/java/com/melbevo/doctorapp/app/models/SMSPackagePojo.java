/*
 * Model with a single field: the top-level response object, parsed as an SmsPackagesResponse that
 * carries the status, message and pack list. compareTo always returns 0 and getCompareField
 * returns null.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The SMS pack catalogue; the JSON key "response" fills smsPackages.
 */
public class SMSPackagePojo implements WebResponse<SMSPackagePojo> {
    @SerializedName("response")
    private SmsPackagesResponse smsPackages;

    public SmsPackagesResponse getSmsPackages() {
        return smsPackages;
    }

    @Override
    public int compareTo(SMSPackagePojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
