/*
 * Mutable holder for one experience entry: five strings set one at a time through setters and read
 * back through getters. Nothing is checked, so empty or null values pass through unchanged.
 * yearsFrom and yearsTo are kept as text, so any range or order check between them falls to the
 * code that fills or reads the row.
 */
package com.melbevo.doctorapp.app.models;

/**
 * One experience row of the detailed profile, kept as the row view's tag.
 */
public class ExperienceContainerModel {
    private String hospitalName;
    private String yearsFrom;
    private String yearsTo;
    private String role;
    private String city;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getYearsFrom() {
        return yearsFrom;
    }

    public void setYearsFrom(String yearsFrom) {
        this.yearsFrom = yearsFrom;
    }

    public String getYearsTo() {
        return yearsTo;
    }

    public void setYearsTo(String yearsTo) {
        this.yearsTo = yearsTo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
