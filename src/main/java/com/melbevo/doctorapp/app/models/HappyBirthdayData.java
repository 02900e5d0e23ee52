/*
 * Holds one scheduled communication record. It has an occasion with its name and date; the
 * communication's type, name, text, recipients and run type; the owning user id; and a
 * health_checkup_days value. Every field is a String with a plain getter and setter and no
 * @SerializedName, so under Gson's default naming the JSON keys must match the underscore field
 * names.
 */
package com.melbevo.doctorapp.app.models;

public class HappyBirthdayData {
    private String occasion_name;

    private String id;

    private String communication_type;

    private String communication_text;

    /**
     * Recipients arrive as one String, and this class does not split it into separate recipients.
     */
    private String communication_recipients;

    private String communication_run_type;

    private String user_id;

    /**
     * occasion_date stays as text. Nothing here parses or checks its format, so whatever format
     * the source sends is kept as it is.
     */
    private String occasion_date;

    private String communication_name;

    /**
     * Held as a String like every other field. Any numeric use needs parsing by the caller, which
     * must also handle null.
     */
    private String health_checkup_days;

    public String getOccasion_name ()
    {
        return occasion_name;
    }

    public void setOccasion_name (String occasion_name)
    {
        this.occasion_name = occasion_name;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getCommunication_type ()
    {
        return communication_type;
    }

    public void setCommunication_type (String communication_type)
    {
        this.communication_type = communication_type;
    }

    public String getCommunication_text ()
    {
        return communication_text;
    }

    public void setCommunication_text (String communication_text)
    {
        this.communication_text = communication_text;
    }

    public String getCommunication_recipients ()
    {
        return communication_recipients;
    }

    public void setCommunication_recipients (String communication_recipients)
    {
        this.communication_recipients = communication_recipients;
    }

    public String getCommunication_run_type ()
    {
        return communication_run_type;
    }

    public void setCommunication_run_type (String communication_run_type)
    {
        this.communication_run_type = communication_run_type;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    public String getOccasion_date ()
    {
        return occasion_date;
    }

    public void setOccasion_date (String occasion_date)
    {
        this.occasion_date = occasion_date;
    }

    public String getCommunication_name ()
    {
        return communication_name;
    }

    public void setCommunication_name (String communication_name)
    {
        this.communication_name = communication_name;
    }

    public String getHealth_checkup_days () {
        return health_checkup_days;
    }

    public void setHealth_checkup_days(String health_checkup_days) {
        this.health_checkup_days = health_checkup_days;
    }

    @Override
    public String toString()
    {
        // Prints every field, including health_checkup_days. Fields that are null print as the
        // word null.
        return "ClassPojo [occasion_name = "+occasion_name+", id = "+id+", communication_type = "+communication_type+", communication_text = "+communication_text+", communication_recipients = "+communication_recipients+", communication_run_type = "+communication_run_type+", user_id = "+user_id+", occasion_date = "+occasion_date+", communication_name = "+communication_name+", health_checkup_days = "+health_checkup_days+"]";
    }
}
