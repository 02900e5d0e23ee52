/*
 * No setters, so every value comes from the JSON parser. Serializable lets an entry travel in a
 * Bundle, as AddNewReportFragment reads it back with getSerializable("editData") to prefill its
 * edit form. There it uses file_thumbnail for both the image and the file name.
 */
package com.melbevo.doctorapp.app.models;

import java.io.Serializable;

/**
 * One report file of "file_data". Keys equal the field names; all values are text.
 */
public class ViewReportFileDataModel implements Serializable {
    private String file_id;

    private String file_name;

    private String file_thumbnail;

    private String report_type;

    private String report_date;

    private String title;

    private String notes;

    private String patient_id;

    private String doctor_id;

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_thumbnail() {
        return file_thumbnail;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getReport_date() {
        return report_date;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }
}
