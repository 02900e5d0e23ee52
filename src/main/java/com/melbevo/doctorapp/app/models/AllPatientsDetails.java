/*
 * Holds one patient entry as strings read straight from the JSON keys of the same names, plus a
 * flag that setSelected toggles.
 */
package com.melbevo.doctorapp.app.models;

import java.io.Serializable;

/**
 * One patient of "patients" for the recipients picker; selected is set on the client only.
 */
public class AllPatientsDetails implements Serializable {
    private String patient_id;

    private String patient_name;

    private String patient_contact;

    private String user_id;

    /**
     * Not transient, so Java serialization of a patient carries its current selection along with
     * the JSON fields; it is false after parsing.
     */
    private boolean selected;

    public String getPatient_id() {
        return patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getPatient_contact() {
        return patient_contact;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
