package com.melbevo.doctorapp.app.models;

/**
 * One SMS text with its id (a template, or an occasion's saved text).
 */
public class CommunicationTemplateData {
    private String id;

    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
