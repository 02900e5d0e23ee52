/*
 * Holds an SMS balance record with an id, a total and a remaining balance, all kept as strings
 * behind plain accessors.
 */
package com.melbevo.doctorapp.app.models;

public class SMSUserBalanceDetailsModel {
    private String total_sms;

    private String id;

    /**
     * sms_balance and total_sms are Strings, so any arithmetic on them needs parsing first, along
     * with handling for null.
     */
    private String sms_balance;

    public String getTotal_sms ()
    {
        return total_sms;
    }

    public void setTotal_sms (String total_sms)
    {
        this.total_sms = total_sms;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getSms_balance ()
    {
        return sms_balance;
    }

    public void setSms_balance (String sms_balance)
    {
        this.sms_balance = sms_balance;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [total_sms = "+total_sms+", id = "+id+", sms_balance = "+sms_balance+"]";
    }
}
