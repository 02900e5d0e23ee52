package com.melbevo.doctorapp.app.models;

/**
 * One entry of an appointment's "speciality" array; no part of the app reads its fields.
 */
public class AppointmentSpeciality {
}
