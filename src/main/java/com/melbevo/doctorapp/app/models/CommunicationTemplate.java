/*
 * Holds a reply that lists communication templates: the template_data key maps to a list of
 * CommunicationTemplateData, alongside a message and a status.
 */
package com.melbevo.doctorapp.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommunicationTemplate {
    private String message;

    @SerializedName("template_data")
    private ArrayList<CommunicationTemplateData> template_data;

    /**
     * status is a String here, unlike the int status in the WebResponse reply models, so it is
     * read as text rather than as a number.
     */
    private String status;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public ArrayList<CommunicationTemplateData> getTemplate_data ()
    {
        return template_data;
    }

    public void setTemplate_data (ArrayList<CommunicationTemplateData> template_data)
    {
        this.template_data = template_data;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [message = "+message+", template_data = "+template_data+", status = "+status+"]";
    }
}
