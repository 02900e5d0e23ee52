package com.melbevo.doctorapp.app.models;

/**
 * One SMS pack; ids are "1".."n" in list order, and every value is text.
 */
public class Sms_package_data {
    private String id;

    private String name;

    private String no_of_sms;

    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNo_of_sms() {
        return no_of_sms;
    }

    public String getPrice() {
        return price;
    }
}
