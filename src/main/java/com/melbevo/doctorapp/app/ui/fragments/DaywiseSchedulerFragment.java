/*
 * Shows one day's appointments for a clinic and lets the user step one day back or forward. The
 * day comes from the "date" argument, parsed as yyyy-MM-dd, or else the current time. The clinic
 * comes from the hosting SchedulerActivity, or later from onClinicSelected. Each change of day,
 * and each resume, goes through refreshView, which redraws the heading and requests that day's
 * appointments. onResponse then fills the count and the list, and onErrorResponse empties them.
 * Row actions reported by the adapter open other activities, which receive the appointment and the
 * current clinic.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.CancelAppointmentActivity;
import com.melbevo.doctorapp.ConfirmDeleteBlockActivity;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.DayviewAppointmentsAdapter;
import com.melbevo.doctorapp.app.interfaces.OnAppointmentStateChangeListener;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.models.AppointmentModel;
import com.melbevo.doctorapp.app.models.AppointmentResponseModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.ui.activities.AddAppointmentActivity;
import com.melbevo.doctorapp.app.ui.activities.AppointmentDetailActivity;
import com.melbevo.doctorapp.app.ui.activities.SchedulerActivity;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * The fragment is its own Volley listener, arrow click handler and row-action listener, so the
 * responses to its own requests and the adapter's callbacks all come back to this instance.
 */
public class DaywiseSchedulerFragment extends BaseFragment implements
		Response.ErrorListener, Response.Listener, OnClinicSelected, View.OnClickListener,
		OnAppointmentStateChangeListener {

	TextView txtDate, txtAppointmentCount;

	ImageButton imgLeft, imgRight;
	ListView lvAppointment;
	/**
	 * The day on display, including a time of day that stepping keeps. It is non-null once
	 * onCreateView has run.
	 */
	Date date;
	/**
	 * This stays null if the activity has no selected clinic. While it is null, no appointments
	 * are requested.
	 */
	ClinicListData clinic;
	DayviewAppointmentsAdapter dayviewAppointmentsAdapter;
	AppointmentResponseModel appointmentResponseModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// This re-requests the day on each resume, for example after returning from
		// CancelAppointmentActivity. The first showing also calls refreshView from onCreateView,
		// so two requests go out.
		refreshView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_daywise_scheduler,
				container, false);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		txtAppointmentCount = (TextView) view
				.findViewById(R.id.txtAppointmentCount);
		lvAppointment = (ListView) view.findViewById(R.id.lvAppointment);

		imgLeft = (ImageButton) view.findViewById(R.id.imgLeft);
		imgRight = (ImageButton) view.findViewById(R.id.imgRight);
		imgLeft.setOnClickListener(this);
		imgRight.setOnClickListener(this);

		Bundle bundle = getArguments();

		if (bundle != null) {
			String strDate = bundle.getString("date");
			if (strDate != null && !strDate.isEmpty()) {
				try {
					// A parse failure leaves date null, and the check below then falls back to the
					// current time.
					date = DateUtils.toDate(strDate, "yyyy-MM-dd");
				} catch (ParseException e) {
					Log.e("ERR", e.toString());
				}

			}
		}

		if (date == null) {
			date = new Date(System.currentTimeMillis());
		}

		// The cast needs a SchedulerActivity host. A clinic already set through onClinicSelected
		// before the view was created is kept.
		if (clinic == null)
			clinic = ((SchedulerActivity) getActivity())
					.getCurrentSelectClinic();

		refreshView();
		return view;
	}

	public void init() {
		if (date != null) {
			txtDate.setText(DateUtils.toString(date, "d MMM'' yyyy"));
			// isToday compares with the device's current day and appends the suffix to the text
			// just set.
			if (android.text.format.DateUtils.isToday(date.getTime()))
				txtDate.setText(txtDate.getText() + getString(R.string.txt_today));
		}

	}

	@Override
	public void onResponse(Object response, int type) {

		Methods.closeProgressDialog();

		// A null response leaves the previous day's list and count on screen.
		if (response == null) {

			return;
		}

		// Responses carrying any other request code are ignored.
		if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_APPOINTMENT_BY_DATE) {

			try {

				appointmentResponseModel = (AppointmentResponseModel) response;

				txtAppointmentCount.setText(appointmentResponseModel
						.getAppointmentCount() + " "+getString(R.string.appointment_count_text));
				// A new adapter is built for each response. Passing this routes the adapter's row
				// actions to cancelAppointment, addAppointment and the other methods below.
				dayviewAppointmentsAdapter = new DayviewAppointmentsAdapter(
						getActivity(), R.layout.row_daywise_appointment,
						appointmentResponseModel.getAppointments(), this);
				lvAppointment.setAdapter(dayviewAppointmentsAdapter);

			} catch (Exception e) {
				// A failed cast or a missing field is only logged, and the list keeps what it
				// showed before.
				Logger.e("ERR", e.toString());
			}

		}

	}

	@Override
	public void onResponseHeaders(Map headers, int type) {
		Methods.closeProgressDialog();

	}

	@Override
	public void onErrorResponse(VolleyError error, int type) {

		Methods.closeProgressDialog();
		// The shown date has already moved on, so the earlier day's list and count go.
		lvAppointment.setAdapter(null);
		txtAppointmentCount.setText("");
		Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());

	}

	@Override
	public void onClinicSelected(ClinicListData clinic) {
		this.clinic = clinic;

		// The id is used as a string here and parsed as an int in cancelAppointment and
		// deleteBlockSlot.
		Logger.d("DATA", "clinic id " + clinic.getId());
		// Before the view is created the date is not set yet; onCreateView then loads this clinic.
		if (date != null)
			downloadAppointmentsByClinicIdDate(clinic.getId(),
					DateUtils.toString(date, "yyyy-MM-dd"), this, this);

	}

	@Override
	public void onClick(View v) {
		// Both checks run on every click, but only the arrow whose id matches changes the day.
		if (v.getId() == imgLeft.getId()) {

			DateTime dateTime = new DateTime(date);
			// Joda shifts the calendar day in the default zone, so 09:30 on one day becomes 09:30
			// on the previous day.
			date = dateTime.minusDays(1).toDate();
			refreshView();
		}
		if (v.getId() == imgRight.getId()) {
			DateTime dateTime = new DateTime(date);
			date = dateTime.plusDays(1).toDate();
			refreshView();
		}
	}

	public void refreshView() {
		init();

		// Without a clinic, only the heading changes.
		if (clinic != null)
			downloadAppointmentsByClinicIdDate(clinic.getId(),
					DateUtils.toString(date, "yyyy-MM-dd"), this, this);
	}

	@Override
	public void cancelAppointment(AppointmentModel model) {
		Intent i = new Intent(getActivity(), CancelAppointmentActivity.class);
		Bundle b = new Bundle();
		b.putInt("patient_id", model.getPatientId());
		b.putInt("appointment_id", model.getAppointmentId());

		// This needs a non-null clinic whose id parses as an int. Otherwise it throws before the
		// activity starts.
		b.putInt("clinic_id", Integer.parseInt(clinic.getId()));
		i.putExtras(b);
		getActivity().startActivity(i);

	}

	@Override
	public void deleteBlockSlot(AppointmentModel model) {
		Intent i = new Intent(getActivity(), ConfirmDeleteBlockActivity.class);
		Bundle b = new Bundle();
		// The block slot is identified by the row's appointment id.
		b.putInt("block_slot_id", model.getAppointmentId());
		b.putInt("clinic_id", Integer.parseInt(clinic.getId()));
		i.putExtras(b);
		getActivity().startActivity(i);
	}

	@Override
	public void addAppointment(AppointmentModel model) {
		Intent intent = new Intent(getActivity(), AddAppointmentActivity.class);
		intent.putExtra(AppointmentModel.class.getName(), model);
		intent.putExtra(ClinicListData.class.getName(), clinic);
		getActivity().startActivity(intent);

	}

	@Override
	public void rescheduleAppointment(AppointmentModel model) {

		// The extras are the same as in addAppointment, so both actions start
		// AddAppointmentActivity identically.
		Intent intent = new Intent(getActivity(), AddAppointmentActivity.class);
		intent.putExtra(AppointmentModel.class.getName(), model);
		intent.putExtra(ClinicListData.class.getName(), clinic);
		getActivity().startActivity(intent);

	}

	@Override
	public void displayAppointment(AppointmentModel model) {
		Intent intent = new Intent(getActivity(),
				AppointmentDetailActivity.class);
		// The model and the clinic are keyed by their class names, so the receiving activity reads
		// them with the same keys.
		intent.putExtra(AppointmentModel.class.getName(), model);
		intent.putExtra(ClinicListData.class.getName(), clinic);
		getActivity().startActivity(intent);

	}

}
