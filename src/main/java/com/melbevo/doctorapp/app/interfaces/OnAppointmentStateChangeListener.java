/*
 * A callback that receives the affected AppointmentModel for each of five actions: add, cancel,
 * reschedule, display, and deleting a block slot. The caller invokes whichever method matches the
 * action.
 */
package com.melbevo.doctorapp.app.interfaces;

import com.melbevo.doctorapp.app.models.AppointmentModel;

public interface OnAppointmentStateChangeListener {
    void addAppointment(AppointmentModel appointmentModel);

    void cancelAppointment(AppointmentModel appointmentModel);

    void rescheduleAppointment(AppointmentModel appointmentModel);

    void displayAppointment(AppointmentModel appointmentModel);

    void deleteBlockSlot(AppointmentModel appointmentModel);
}
