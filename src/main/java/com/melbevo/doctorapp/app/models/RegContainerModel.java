/*
 * Mutable holder for one registration entry. Registration number, year and council are strings set
 * and read through plain accessors with no validation. viewIndex is an int kept beside them; it
 * stays 0 until setViewIndex is called.
 */
package com.melbevo.doctorapp.app.models;

/**
 * One registration row of the detailed profile, kept as the row view's tag.
 */
public class RegContainerModel {
    private String regNumber;
    private String year;
    private String regCouncil;
    private int viewIndex;

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRegCouncil() {
        return regCouncil;
    }

    public void setRegCouncil(String regCouncil) {
        this.regCouncil = regCouncil;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
