package com.melbevo.doctorapp.app.models;

/**
 * Reply to adding a report, read from "response"; status 1 is success.
 */
public class AddNewReportPojoModel extends GenericResponse {
}
