package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of the occasion list and of the send/subscribe calls, read from "response".
 */
public class CommunicationPojo implements WebResponse<CommunicationPojo> {
    private CommunicationResponseModule response;

    public CommunicationResponseModule getResponse() {
        return response;
    }

    @Override
    public int compareTo(CommunicationPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
