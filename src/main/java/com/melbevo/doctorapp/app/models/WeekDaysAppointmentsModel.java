/*
 * Holds one day's working hours as two time ranges, a first half and a second half, each kept as a
 * from/to string, plus an integer day id; it is a plain mutable holder with one getter and one
 * setter per field.
 */
package com.melbevo.doctorapp.app.models;

public class WeekDaysAppointmentsModel {

    /**
     * The times stay raw strings, so nothing here parses them or checks that a from time comes
     * before its to time; each is null until its setter runs.
     */
    private String firstHalfFrom, firstHalfTo, secondHalfFrom, secondHalfTo;
    private int dayId;


    public String getFirstHalfFrom() {
        return firstHalfFrom;
    }

    public void setFirstHalfFrom(String firstHalfFrom) {
        this.firstHalfFrom = firstHalfFrom;
    }

    public String getFirstHalfTo() {
        return firstHalfTo;
    }

    public void setFirstHalfTo(String firstHalfTo) {
        this.firstHalfTo = firstHalfTo;
    }

    public String getSecondHalfFrom() {
        return secondHalfFrom;
    }

    public void setSecondHalfFrom(String secondHalfFrom) {
        this.secondHalfFrom = secondHalfFrom;
    }

    public String getSecondHalfTo() {
        return secondHalfTo;
    }

    public void setSecondHalfTo(String secondHalfTo) {
        this.secondHalfTo = secondHalfTo;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }
}
