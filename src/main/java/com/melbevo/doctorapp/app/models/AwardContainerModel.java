package com.melbevo.doctorapp.app.models;

/**
 * One award row of the detailed profile, kept as the row view's tag.
 */
public class AwardContainerModel {
    private String awardName;
    private String year;

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
