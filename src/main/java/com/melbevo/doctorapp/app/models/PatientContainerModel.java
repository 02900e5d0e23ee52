package com.melbevo.doctorapp.app.models;

/**
 * One review-patient row of the detailed profile, kept as the row view's tag.
 */
public class PatientContainerModel {
    private String patientName;
    private String patientPhoneNumber;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientPhoneNumber() {
        return patientPhoneNumber;
    }

    public void setPatientPhoneNumber(String patientPhoneNumber) {
        this.patientPhoneNumber = patientPhoneNumber;
    }
}
