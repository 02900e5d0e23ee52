/*
 * Holds one appointment record. It has the patient's name, email and mobile number; the doctor's
 * id, name and image; the clinic id and name; the city and locality; the date and start; the
 * reason for visit; a status and a confirmation; and a specialities array with a separate
 * other_speciality text. Every scalar is a String with no @SerializedName, so under Gson's default
 * naming the underscore field names are the keys. The class only stores and returns values and
 * never checks them.
 */
package com.melbevo.doctorapp.app.models;

public class PatientAppointmentsData
{
    private String doctor_name;

    private String city_name;

    private String patient_name;

    /**
     * status and confirmation are plain strings, and no fixed set of values is enforced for them
     * here.
     */
    private String status;

    /**
     * An array of AppointmentSpeciality. The setter stores the caller's array and the getter
     * returns that same reference, so edits made through either side show up here.
     */
    private AppointmentSpeciality[] speciality;

    private String doctor_image;

    private String doctor_id;

    private String locality_name;

    /**
     * date and start are kept as separate strings. Nothing here parses them or combines them into
     * a single time.
     */
    private String date;

    private String reason_for_visit;

    /**
     * Free text kept apart from the speciality array. The two are never merged or checked against
     * each other.
     */
    private String other_speciality;

    /**
     * id, doctor_id, clinic_id and user_id are all Strings, so comparing them needs equals rather
     * than ==.
     */
    private String id;

    private String mobile_number;

    private String start;

    private String clinic_id;

    private String patient_email;

    private String confirmation;

    private String clinic_name;

    private String user_id;

    public String getDoctor_name ()
    {
        return doctor_name;
    }

    public void setDoctor_name (String doctor_name)
    {
        this.doctor_name = doctor_name;
    }

    public String getCity_name ()
    {
        return city_name;
    }

    public void setCity_name (String city_name)
    {
        this.city_name = city_name;
    }

    public String getPatient_name ()
    {
        return patient_name;
    }

    public void setPatient_name (String patient_name)
    {
        this.patient_name = patient_name;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public AppointmentSpeciality[] getSpeciality ()
    {
        return speciality;
    }

    public void setSpeciality (AppointmentSpeciality[] specialities)
    {
        this.speciality = specialities;
    }

    public String getDoctor_image ()
    {
        return doctor_image;
    }

    public void setDoctor_image (String doctor_image)
    {
        this.doctor_image = doctor_image;
    }

    public String getDoctor_id ()
    {
        return doctor_id;
    }

    public void setDoctor_id (String doctor_id)
    {
        this.doctor_id = doctor_id;
    }

    public String getLocality_name ()
    {
        return locality_name;
    }

    public void setLocality_name (String locality_name)
    {
        this.locality_name = locality_name;
    }

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getReason_for_visit ()
    {
        return reason_for_visit;
    }

    public void setReason_for_visit (String reason_for_visit)
    {
        this.reason_for_visit = reason_for_visit;
    }

    public String getOther_speciality ()
    {
        return other_speciality;
    }

    public void setOther_speciality (String other_speciality)
    {
        this.other_speciality = other_speciality;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getMobile_number ()
    {
        return mobile_number;
    }

    public void setMobile_number (String mobile_number)
    {
        this.mobile_number = mobile_number;
    }

    public String getStart ()
    {
        return start;
    }

    public void setStart (String start)
    {
        this.start = start;
    }

    public String getClinic_id ()
    {
        return clinic_id;
    }

    public void setClinic_id (String clinic_id)
    {
        this.clinic_id = clinic_id;
    }

    public String getPatient_email ()
    {
        return patient_email;
    }

    public void setPatient_email (String patient_email)
    {
        this.patient_email = patient_email;
    }

    public String getConfirmation ()
    {
        return confirmation;
    }

    public void setConfirmation (String confirmation)
    {
        this.confirmation = confirmation;
    }

    public String getClinic_name ()
    {
        return clinic_name;
    }

    public void setClinic_name (String clinic_name)
    {
        this.clinic_name = clinic_name;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    @Override
    public String toString()
    {
        // speciality is an array, so it prints as its type and hash code rather than its elements.
        return "ClassPojo [doctor_name = "+doctor_name+", city_name = "+city_name+", patient_name = "+patient_name+", status = "+status+", speciality = "+speciality+", doctor_image = "+doctor_image+", doctor_id = "+doctor_id+", locality_name = "+locality_name+", date = "+date+", reason_for_visit = "+reason_for_visit+", other_speciality = "+other_speciality+", id = "+id+", mobile_number = "+mobile_number+", start = "+start+", clinic_id = "+clinic_id+", patient_email = "+patient_email+", confirmation = "+confirmation+", clinic_name = "+clinic_name+", user_id = "+user_id+"]";
    }
}
