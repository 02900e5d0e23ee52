package com.melbevo.doctorapp.app.models;

/**
 * Answer of doctor/saveadvanceprofile: response{status, message}.
 */
public class AddDoctorAdvanceDetailsModel extends GenericResponse {
}
