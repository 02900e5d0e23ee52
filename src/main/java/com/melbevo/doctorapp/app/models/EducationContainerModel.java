package com.melbevo.doctorapp.app.models;

/**
 * One education row of the detailed profile, kept as the row view's tag.
 */
public class EducationContainerModel {
    private String degree;
    private String collegeName;
    private String year;

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
