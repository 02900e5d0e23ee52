/*
 * Two no-argument callbacks: one to fill in registration details, the other to continue.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface RegReminderListener {
    void onFillRegDetails();

    void onContinueReg();
}
