/*
 * Lets the user filter a patient's medical reports by category and an optional date range, then
 * posts the filter and hands the result to ActivityMedicalRecordHome. initViews wires the views,
 * styles the host's action bar and shows the patient name from preferences. Tapping a date field
 * records in flag which field is being set and shows SelectDateFragment, which writes the picked
 * date back into that field. Apply builds the POST parameters from preferences, the spinner and
 * both date fields. A response with status "1" passes the file list to the host activity and also
 * starts a new ActivityMedicalRecordHome.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.models.ViewReportPojoModel;
import com.melbevo.doctorapp.app.ui.activities.ActivityMedicalRecordHome;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is the Volley listener for its own report request and the click listener for both
 * date fields and the Apply button.
 */
public class FragmentViewFilterReport extends BaseFragment implements
		Response.Listener, Response.ErrorListener, View.OnClickListener,
		DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
	private ListView mLstViewFilterReport;
	public HashMap<String, String> params = new HashMap<String, String>();

	private String date;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private PreferenceHelper preferenceHelper;
	private TextView mTxtMyProfilePatientName;
	private Spinner spCategory;
	/**
	 * These labels fill the spinner in this order, and the selected one is sent unchanged as
	 * report_type.
	 */
	private String[] Category = { "Prescription", "X RAY", "Lab Report"};
	public ArrayList<ViewReportFileDataModel> viewReportFileDataModel;
	TextView txtDateFrom,txtDateTo,txtTimeFrom,txtTimeTo;
	Button btnApply;
	/**
	 * The field is boxed and null until a date field is tapped. onClick sets it before
	 * openDateselectionDialog unboxes it.
	 */
	private Boolean flag;
	private static final String TAG = FragmentViewFilterReport.class
			.getSimpleName();
	private String time;
	private int selectedHour;
	private int selectedMinute;
	protected String strTime;

	public static FragmentViewFilterReport newInstance() {
		FragmentViewFilterReport f = new FragmentViewFilterReport();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_datewise_view_report,
				container, false);

		initViews(view);
		 // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
		 setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onResume() {


		super.onResume();
	}

	private void initViews(View view) {
		mTxtMyProfilePatientName = (TextView) view
				.findViewById(R.id.lblMyProfilPatientName);
		spCategory = (Spinner) view
				.findViewById(R.id.spnselectcategory);
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item_layout, Category);
		spCategory.setAdapter(categoryAdapter);
		// The cast needs a BaseActivity host with a support action bar. A null bar would throw
		// here.
		ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("DateWise View Report");
		preferenceHelper = new PreferenceHelper(getActivity());
		mTxtMyProfilePatientName.setText(preferenceHelper
				.getString(PatientProfileAcitivity.PATIENT_NAME));
		
		txtDateFrom = (TextView)view.findViewById(R.id.txt_dateFrom);
		
		txtDateTo = (TextView)view.findViewById(R.id.txt_dateTo);
		btnApply = (Button)view.findViewById(R.id.btnApply);
		txtDateFrom.setOnClickListener(this);
		txtDateTo.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		Log.d("patient_name", preferenceHelper.getString("patient_name"));
	
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// flag is set before show(), which hands it to the dialog. The pick arrives later through a
		// callback, and flag sends it to the From or To field.
		case R.id.txt_dateFrom:
			flag=true;
			openDateselectionDialog();
			break;
		case R.id.txt_dateTo:
			flag=false;
			openDateselectionDialog();
			break;
		case R.id.btnApply:
			callReportList();
			break;
		}
	}
	private void callReportList(){
		// When offline, only an alert is shown and nothing is queued.
		if (NetworkHelper.isOnline(getActivity())) {

			EntityRequest<ViewReportPojoModel> clinicDetailsRequest = new EntityRequest<ViewReportPojoModel>(
					Request.Method.POST, ConstantValues.WebServices.BannerWebService.PATIENT_REPORT_FILTER,
					this, this,
					ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_REPORT_FILTER,
					ViewReportPojoModel.class);
			Map<String, String> paramList = new HashMap<String, String>();
			
			PreferenceHelper prefernce = new PreferenceHelper(getActivity());


			// The user type is fixed, and both ids come from stored preferences.
			paramList.put("user_type", "2");
			paramList.put("doctor_id", prefernce.getString("doctor_id"));
	
			paramList.put("patient_id", prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
			paramList.put("report_type",spCategory.getSelectedItem().toString());
			// If either field has text, both keys are sent. With only From set, to_report_date
			// goes as an empty string. With neither set, no date keys are sent.
			if(txtDateFrom.getText().toString().length()!=0||txtDateTo.getText().toString().length()!=0){
				paramList.put("from_report_date", txtDateFrom.getText().toString());	
				paramList.put("to_report_date", txtDateTo.getText().toString());
				
			}
		
			clinicDetailsRequest.setParams(paramList);
			// A 30-second timeout with 3 retries and a backoff multiplier of 1.0 keeps every
			// retry's timeout at 30 seconds.
			clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
					30 * 1000, 3, 1.0f));

			// The dialog is shown before the request is queued, and both onResponse and
			// onErrorResponse close it.
			Methods.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);

			Log.d("Volley Request:", "Cancel Running  late in Queue "
					+ Methods.logRequest(paramList));

		} else {
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.error_internet), getActivity());
		}
		
	}

	@Override
	public void onDateSet(DatePicker start, int year, int monthOfYear,
			int dayOfMonth) {
		selectedDay = dayOfMonth;
		// DatePicker months are 0-based, so month 2 becomes 03 after padding.
		selectedMonth = monthOfYear + 1;
		selectedYear = year;
		
		date = selectedYear + "-" + DateUtils.getZeroFormatted(selectedMonth)
				+ "-" + DateUtils.getZeroFormatted(selectedDay);

		
		Log.e("datesetlistener", "entered : " + date);
		// Unboxing flag throws if it is still null.
		if (flag) {

			Log.e("if", "entered : " + date);
			txtDateFrom.setText(date);
			// The tag repeats the text, so the date can be read from either.
			txtDateFrom.setTag(date);
		} else {

			Log.e("else if", "entered : " + date);
			txtDateTo.setText(date);
			txtDateTo.setTag(date);
		}

	}

	/**
	 * Static, so the system can recreate it: the flag comes in its arguments and the date goes
	 * into the host's From or To field.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is also 0-based, matching what DatePickerDialog expects, so no
			// adjustment is needed here.
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePicker months are 0-based, hence +1. populateSetDate pads month and day, so
			// the fifth of March appears as year-03-05 (yyyy-MM-dd).
			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			String date = year + "-" + DateUtils.getZeroFormatted(month) + "-" + DateUtils.getZeroFormatted(day);
			// getArguments is non-null for fragments created by openDateselectionDialog. The
			// arguments also survive recreation.
			if (getArguments().getBoolean("flag")) {

				// The date is written into the host activity's views by id, so both fields must be
				// in that activity's layout. Unlike the outer onDateSet, no tag is set.
				Log.e("if", "entered : " + date);
				((TextView) getActivity().findViewById(R.id.txt_dateFrom)).setText(date);
			} else {

				((TextView) getActivity().findViewById(R.id.txt_dateTo)).setText(date);

			}
		}
	}

	private void openDateselectionDialog() {
		DialogFragment newFragment = new SelectDateFragment();
		Bundle args = new Bundle();
		args.putBoolean("flag", flag);
		newFragment.setArguments(args);
		// SelectDateFragment extends the framework DialogFragment, so it must be shown through the
		// framework fragment manager.
		newFragment.show(getActivity().getFragmentManager(), "DatePicker");

	}
	@SuppressWarnings("deprecation")
	public String getTime(final TextView txtTime) {

		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(),
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {
						txtTime.setText(selectedHour + ":" + selectedMinute);
					}
				}, hour, minute, true);
		mTimePicker.setTitle("Select Time");
		mTimePicker.show();
		return strTime;

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.filter, menu);
		// The filter action inflated from the menu is hidden on this screen.
		menu.findItem(R.id.actionFilter).setVisible(false);
		
		menu.findItem(R.id.actionFilter).setVisible(false);

	}
	@Override
	public void onErrorResponse(VolleyError error, int type) {
		// An error only closes the dialog, and no message is shown.
		Methods.closeProgressDialog();
	}
	@Override
	public void onResponse(Object response, int type) {
		Methods.closeProgressDialog();
		// Other request codes and null responses are ignored after the dialog closes.
		if (ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_REPORT_FILTER == type&&response!=null) {
			try{
				ViewReportPojoModel vieReportPojoModel = (ViewReportPojoModel) response;
				// Any status other than "1" only shows the server's message.
				if(vieReportPojoModel.getResponse().getStatus().equals("1")){
					
					// The list is handed to the current host through a cast that needs an
					// ActivityMedicalRecordHome host. A new instance of that activity is then
					// started on top.
					viewReportFileDataModel = vieReportPojoModel.getResponse().getFile_data();
					((ActivityMedicalRecordHome)getActivity()).setViewReportFileDataModel(viewReportFileDataModel);
					
					Intent intent = new Intent(getActivity(), ActivityMedicalRecordHome.class);
					startActivity(intent);
					Methods.toastShort(vieReportPojoModel.getResponse().getMessage(), getActivity());
				}else{
					Methods.toastShort(vieReportPojoModel.getResponse().getMessage(), getActivity());
				}
			}catch(Exception e){
				// Any failure here, including a failed cast or a missing response field, ends in
				// the generic error toast.
				e.printStackTrace();
				Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());	
			}
		}
	}
	@Override
	public void onResponseHeaders(Map headers, int type) {
		
	}
}
