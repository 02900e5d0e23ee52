package com.melbevo.doctorapp.app.utils;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Holo-light time picker. Hour and minute wrap into a day, so (24, 60) opens at 12:00 AM. The
 * picked time reaches the listener's onTimeSet.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, listener, hourOfDay % 24, minute % 60, is24HourView);
    }
}
