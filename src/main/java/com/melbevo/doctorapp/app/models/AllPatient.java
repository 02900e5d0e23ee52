package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * The "response" of the doctor's patient list as AllPatientPojo reads it; status is the string "1"
 * on success.
 */
public class AllPatient implements WebResponse<AllPatient> {
    private String status;

    private ArrayList<AllPatientsDetails> patients;

    public String getStatus() {
        return status;
    }

    public ArrayList<AllPatientsDetails> getPatients() {
        return patients;
    }

    @Override
    public int compareTo(AllPatient another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
