package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Status "1" on success, the message to show and, for the occasion list, its entries under "data".
 */
public class CommunicationResponseModule implements WebResponse<CommunicationResponseModule> {
    private String status;

    private String message;

    private ArrayList<CommunicationDataModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CommunicationDataModel> getData() {
        return data;
    }

    @Override
    public int compareTo(CommunicationResponseModule another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
