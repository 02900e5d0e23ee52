/*
 * Binds each AppointmentModel of the day's list to a row showing its start time and status, and
 * routes taps to the OnAppointmentStateChangeListener. The kind of row is chosen from two ids
 * checked in turn: the appointment id first, then the patient id. The adapter reads the list it
 * was given directly, so changes the caller makes to that list show after notifyDataSetChanged.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.OnAppointmentStateChangeListener;
import com.melbevo.doctorapp.app.models.AppointmentModel;
import com.melbevo.doctorapp.app.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * One row per slot of the day: a free slot (appointment id 0) opens booking, a booked slot shows
 * the patient with reschedule and cancel, a blocked slot (no patient) opens the unblock screen.
 */
public class DayviewAppointmentsAdapter extends ArrayAdapter<AppointmentModel> {

	private Context mContext;
	private int mResource;
	/**
	 * The same list the ArrayAdapter superclass holds; getItem, getCount and getView read it
	 * directly.
	 */
	private ArrayList<AppointmentModel> appointments;
	private OnAppointmentStateChangeListener mListener;

	public DayviewAppointmentsAdapter(Context context, int resource, ArrayList<AppointmentModel> appointments,
			OnAppointmentStateChangeListener listener) {
		super(context, resource, appointments);
		mContext = context;
		mResource = resource;
		this.appointments = appointments;
		mListener = listener;
	}

	@Override
	public AppointmentModel getItem(int position) {
		return appointments.get(position);
	}

	@Override
	public int getCount() {
		return appointments.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the ViewHolder kept in the tag
		// saves the four findViewById lookups on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
			holder = new ViewHolder();
			holder.lblSlotTime = (TextView) convertView.findViewById(R.id.lblSlotTime);
			holder.lblSlotDetail = (TextView) convertView.findViewById(R.id.lblSlotDetail);
			holder.btnRescheduleAppt = (Button) convertView.findViewById(R.id.btnRescheduleAppt);
			holder.btnCancelAppt = (Button) convertView.findViewById(R.id.btnCancelAppt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppointmentModel model = appointments.get(position);
		try {
			// A start whose time part is 14:30:00 shows as 02:30 PM. A start in any other shape
			// fails to parse and is shown as it is.
			holder.lblSlotTime.setText(DateUtils.convert(model.getStart(), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
		} catch (ParseException e) {
			holder.lblSlotTime.setText(model.getStart());
		}

		// Tested before the patient id, so a slot whose two ids are both 0 counts as available,
		// not blocked.
		if (model.getAppointmentId() == 0) {
			holder.lblSlotDetail.setText("Available");
			// The buttons are hidden in each branch that lacks them because a recycled row may
			// come from a booked slot where they were visible.
			holder.btnRescheduleAppt.setVisibility(View.GONE);
			holder.btnCancelAppt.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.addAppointment(model);
				}
			});
		} else if (model.getPatientId() == 0) {
			// Reached with a non-zero appointment id and patient id 0.
			holder.lblSlotDetail.setText("Blocked");
			holder.btnRescheduleAppt.setVisibility(View.GONE);
			holder.btnCancelAppt.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.deleteBlockSlot(model);
				}
			});
		} else {
			// Booked row: a tap on the row shows the appointment, and the two buttons reschedule
			// or cancel it.
			holder.lblSlotDetail.setText(model.getPatientName());
			holder.btnRescheduleAppt.setVisibility(View.VISIBLE);
			holder.btnCancelAppt.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.displayAppointment(model);
				}
			});
			// The listeners are set again on each bind so that they capture this position's model,
			// not the one the recycled view showed before.
			holder.btnRescheduleAppt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.rescheduleAppointment(model);
				}
			});
			holder.btnCancelAppt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.cancelAppointment(model);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView lblSlotTime, lblSlotDetail;
		private Button btnRescheduleAppt, btnCancelAppt;
	}
}
