/*
 * Carries one day's clinic timing record: a clinic id and name, the day, two time values each with
 * its own status string, and two string arrays, all exposed through plain getters and setters. No
 * field has @SerializedName, so under Gson's default naming the underscore names such as clinic_id
 * are the expected keys.
 */
package com.melbevo.doctorapp.app.models;

@SuppressWarnings("all")
public class ClinicTimingModelDetails
{
    private String time2;

    private String time1;

    private String clinic_id;

    /**
     * The setters store the caller's array and the getters return that same reference, so changing
     * an element through either side changes this object.
     */
    private String[] datetime1;

    private String clinic_name;

    private String[] datetime2;

    private String day;

    private String statustime2;

    private String statustime1;

    public String getTime2 ()
    {
        return time2;
    }

    public void setTime2 (String time2)
    {
        this.time2 = time2;
    }

    public String getTime1 ()
    {
        return time1;
    }

    public void setTime1 (String time1)
    {
        this.time1 = time1;
    }

    public String getClinic_id ()
    {
        return clinic_id;
    }

    public void setClinic_id (String clinic_id)
    {
        this.clinic_id = clinic_id;
    }

    public String[] getDatetime1 ()
    {
        return datetime1;
    }

    public void setDatetime1 (String[] datetime1)
    {
        this.datetime1 = datetime1;
    }

    public String getClinic_name ()
    {
        return clinic_name;
    }

    public void setClinic_name (String clinic_name)
    {
        this.clinic_name = clinic_name;
    }

    public String[] getDatetime2 ()
    {
        return datetime2;
    }

    public void setDatetime2 (String[] datetime2)
    {
        this.datetime2 = datetime2;
    }

    public String getDay ()
    {
        return day;
    }

    public void setDay (String day)
    {
        this.day = day;
    }

    public String getStatustime2 ()
    {
        return statustime2;
    }

    public void setStatustime2 (String statustime2)
    {
        this.statustime2 = statustime2;
    }

    public String getStatustime1 ()
    {
        return statustime1;
    }

    public void setStatustime1 (String statustime1)
    {
        this.statustime1 = statustime1;
    }

    @Override
    public String toString()
    {
        // datetime1 and datetime2 are arrays, so string concatenation prints their type and hash
        // code rather than their elements. Null fields print as the word null.
        return "ClassPojo [time2 = "+time2+", time1 = "+time1+", clinic_id = "+clinic_id+", datetime1 = "+datetime1+", clinic_name = "+clinic_name+", datetime2 = "+datetime2+", day = "+day+", statustime2 = "+statustime2+", statustime1 = "+statustime1+"]";
    }
}
