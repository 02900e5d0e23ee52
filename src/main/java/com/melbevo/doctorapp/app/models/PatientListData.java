/*
 * Holds one patient entry: name, image, email, gender, address, date of birth and contact as
 * strings, plus an int id. Each field is mapped by @SerializedName to a patient_ JSON key. The
 * class implements WebResponse with a compareTo that returns 0 and a null compare field. It also
 * implements Serializable, so instances can be written with Java serialization.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding or
 * changing fields stops older serialized copies from being read back.
 */
public class PatientListData implements WebResponse<PatientListData> , Serializable {

    @SerializedName("patient_name")
    private String patientname;

    @SerializedName("patient_image")
    private String patientimage;

    @SerializedName("patient_email")
    private String patientemail;

    @SerializedName("patient_gender")
    private String patientgender;

    @SerializedName("patient_address")
    private String patientaddress;

    @SerializedName("patient_dob")
    private String patientdob;

    @SerializedName("patient_contact")
    private String patientcontact;

    @SerializedName("patient_id")
    private int patientid;

    /**
     * Matches the JSON key of patientid. Because it is static, it is not part of an instance's
     * serialized state, and Gson skips static fields by default.
     */
    public static final String PATIENT_ID="patient_id";

    public int getPatientid() {
        return patientid;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public String getPatientaddress() {
        return patientaddress;
    }

    public void setPatientaddress(String patientaddress) {
        this.patientaddress = patientaddress;
    }

    public String getPatientcontact() {
        return patientcontact;
    }

    public void setPatientcontact(String patientcontact) {
        this.patientcontact = patientcontact;
    }

    public String getPatientdob() {
        return patientdob;
    }

    public void setPatientdob(String patientdob) {
        this.patientdob = patientdob;
    }

    public String getPatientemail() {
        return patientemail;
    }

    public void setPatientemail(String patientemail) {
        this.patientemail = patientemail;
    }

    public String getPatientgender() {
        return patientgender;
    }

    public void setPatientgender(String patientgender) {
        this.patientgender = patientgender;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPatientimage() {
        return patientimage;
    }

    public void setPatientimage(String patientimage) {
        this.patientimage = patientimage;
    }

    @Override
    public int compareTo(PatientListData patientListData) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
