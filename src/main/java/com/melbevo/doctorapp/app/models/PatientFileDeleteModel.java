package com.melbevo.doctorapp.app.models;

/**
 * Reply to deleting a report file, read from "response"; status 1 is success.
 */
public class PatientFileDeleteModel extends GenericResponse {
}
