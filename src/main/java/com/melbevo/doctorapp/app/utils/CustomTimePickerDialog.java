package com.melbevo.doctorapp.app.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Time picker whose minutes step by TIME_PICKER_INTERVAL. Hour and minute wrap into a day, so
 * (24, 60) opens at 12:00 AM. The picked time reaches the listener's onTimeSet.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public static final int TIME_PICKER_INTERVAL = 15;

    private final OnTimeSetListener mTimeSetListener;
    private TimePicker mTimePicker;
    private NumberPicker mMinutePicker;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, null, hourOfDay % 24, (minute % 60) / TIME_PICKER_INTERVAL, is24HourView);
        mTimeSetListener = listener;
    }

    /**
     * Turns the spinner's minute column into interval steps (00, 15, 30, 45).
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mMinutePicker != null) {
            return;
        }
        Resources system = Resources.getSystem();
        mTimePicker = (TimePicker) findViewById(system.getIdentifier("timePicker", "id", "android"));
        if (mTimePicker == null) {
            return;
        }
        NumberPicker minutePicker = (NumberPicker) mTimePicker.findViewById(system.getIdentifier("minute", "id", "android"));
        if (minutePicker == null) {
            return;
        }
        int steps = 60 / TIME_PICKER_INTERVAL;
        String[] values = new String[steps];
        for (int i = 0; i < steps; i++) {
            values[i] = String.format("%02d", i * TIME_PICKER_INTERVAL);
        }
        int index = Math.min(minutePicker.getValue(), steps - 1);
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(steps - 1);
        minutePicker.setDisplayedValues(values);
        minutePicker.setValue(index);
        mMinutePicker = minutePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mTimeSetListener != null && mTimePicker != null) {
            mTimePicker.clearFocus();
            int minute = mTimePicker.getCurrentMinute();
            if (mMinutePicker != null) {
                minute = minute * TIME_PICKER_INTERVAL;
            }
            mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), minute);
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }
}
