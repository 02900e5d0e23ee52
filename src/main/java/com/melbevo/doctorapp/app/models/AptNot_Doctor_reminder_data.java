package com.melbevo.doctorapp.app.models;

/**
 * One reminder type; doctor_id is set only when the doctor is subscribed to it.
 */
public class AptNot_Doctor_reminder_data {
    private String id;

    private String name;

    private String doctor_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }
}
