/*
 * Carries one day-view row, mapping each snake_case JSON key to a camelCase field with
 * @SerializedName, and every value is read-only after parsing. The two int ids decide the kind of
 * row, while the remaining strings are patient details and the slot start.
 */
package com.melbevo.doctorapp.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the day view ("slots"): appointment_id 0 is a free slot; a row with an id and no
 * patient (patient_id 0) is a blocked slot whose appointment_id is the block id.
 */
public class AppointmentModel implements Serializable {

    /**
     * Zero on a free slot, and also when the key is missing, since an absent int stays 0.
     */
    @SerializedName("appointment_id")
    private int appointmentId;

    /**
     * With appointmentId non-zero, 0 here marks a blocked slot rather than a booking.
     */
    @SerializedName("patient_id")
    private int patientId;

    /**
     * Kept as the raw string sent by the server; no parsing happens here.
     */
    @SerializedName("start")
    private String start;

    @SerializedName("patient_name")
    private String patientName;

    @SerializedName("patient_contact")
    private String patientContact;

    @SerializedName("patient_address")
    private String patientAddress;

    @SerializedName("patient_email")
    private String patientEmail;

    @SerializedName("patient_gender")
    private String patientGender;

    @SerializedName("patient_dob")
    private String patientDOB;

    @SerializedName("patient_image")
    private String patientImage;

    @SerializedName("reason_for_visit")
    private String reasonForVisit;

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getStart() {
        return start;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientContact() {
        return patientContact;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public String getPatientDOB() {
        return patientDOB;
    }

    public String getPatientImage() {
        return patientImage;
    }

    public String getReasonForVisit() {
        return reasonForVisit;
    }
}
