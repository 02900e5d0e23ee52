package com.melbevo.doctorapp.app.models;

/**
 * Reply to editing a report, read from "response"; status 1 is success.
 */
public class EditReportPojoResponseModel extends GenericResponse {
}
