/*
 * Model with a single field, filled from the top-level response object parsed as
 * CommunicationTemplate. compareTo always answers 0 and getCompareField returns null.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * SMS templates of one communication; the JSON key "response" fills communicationTemplate.
 */
public class PojoCommunicationTemplet implements WebResponse<PojoCommunicationTemplet> {
    /**
     * A reply without the response key leaves this field null, and getCommunicationTemplate
     * returns that null.
     */
    @SerializedName("response")
    private CommunicationTemplate communicationTemplate;

    public CommunicationTemplate getCommunicationTemplate() {
        return communicationTemplate;
    }

    @Override
    public int compareTo(PojoCommunicationTemplet another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
