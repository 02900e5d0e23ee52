package com.melbevo.doctorapp.app.models;

import java.util.ArrayList;

/**
 * One occasion: status "1" when the doctor has it on, patient_status "1" when the patient is a
 * recipient; checkState is set on the client only.
 */
public class CommunicationDataModel {
    private String name;

    private String display_name;

    private String status;

    private String patient_status;

    private ArrayList<CommunicationTemplateData> communication_text;

    private boolean checkState;

    public String getName() {
        return name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getStatus() {
        return status;
    }

    public String getPatient_status() {
        return patient_status;
    }

    public void setPatient_status(String patient_status) {
        this.patient_status = patient_status;
    }

    public ArrayList<CommunicationTemplateData> getCommunication_text() {
        return communication_text;
    }

    public boolean getCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }
}
