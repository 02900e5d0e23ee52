/*
 * Lets the user pick a date and a from/to time, choose or write an SMS text, and post a
 * cancellation request with them. onCreateView wires the views, clears the stored message keys and
 * asks the server for SMS templates. onResponse routes each reply by request code: a template
 * reply builds one editable row per template through ResponseDetails and getView, and a send reply
 * closes the screen on success. The chosen text and template id travel between the handlers
 * through the PreferenceHelper keys "msg_communication" and "msg_id", which callRunningLate reads
 * when Send is pressed.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.models.CommunicationTemplate;
import com.melbevo.doctorapp.app.models.CommunicationTemplateData;
import com.melbevo.doctorapp.app.models.PojoCommunicationTemplet;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.CustomTimePickerDialog;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CancelRunningLateFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener , TimePickerDialog.OnTimeSetListener{

	/**
	 * Cached instance handed out by getInstance; created on the first call and returned unchanged
	 * afterwards.
	 */
	private static CancelRunningLateFragment cancelRunningLateFragment;
	private TextView txtDate;
	private ImageView imgCalander;
	private TextView txtFrom;
	private TextView txtTo;
	private Button btnSend;
	private EditText edtDetails;
	private PreferenceHelper preferenceHelper;
	private LinearLayout lstDetailsCancel;
	private TextView msgCount;
	private CheckBox chkCustomSMS;
	/**
	 * Set when the custom SMS box is ticked; ticking a template row clears it and wipes the stored
	 * custom text.
	 */
	private boolean isCustomSMS;
	/**
	 * Last template set the server returned with status "1"; kept so ticking the custom SMS box
	 * can rebuild the rows without a new request.
	 */
	private CommunicationTemplate communicationTemplate;
	private CustomTimePickerDialog customTimePickerDialog;
	/**
	 * Says which field the shared time picker fills: 0 for txtFrom, 1 for txtTo. onClick sets it
	 * just before showing the dialog and onTimeSet reads it.
	 */
	private int timeTag;
	protected String strTime;
	/**
	 * SMS counter state: countSMS is shown in msgCount, msgLength is the length that raises it
	 * next, and msgLenghtcheck is the step added each time.
	 */
	int countSMS=1;
	int msgLength=160;
	int msgLenghtcheck=160;

	/**
	 * Returns the same instance on every call; the context argument is not read.
	 */
	public static CancelRunningLateFragment getInstance(Context contex){
		if(cancelRunningLateFragment==null){
			cancelRunningLateFragment=new CancelRunningLateFragment();
		}
		return cancelRunningLateFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.cancel_running_late_fragment, container,false);
		// One picker instance serves both time fields; this fragment is its listener, so results
		// arrive in onTimeSet.
		customTimePickerDialog=new CustomTimePickerDialog(getActivity(), this, 24, 60, false);
		lstDetailsCancel = (LinearLayout)view.findViewById(R.id.lstDetailsCancel);
		txtDate=(TextView)view.findViewById(R.id.txtDate);
		imgCalander=(ImageView)view.findViewById(R.id.imgCalander);
		txtFrom=(TextView)view.findViewById(R.id.txtFrom);
		txtTo=(TextView)view.findViewById(R.id.txtTo);
		btnSend=(Button)view.findViewById(R.id.btnSend);
		// The host activity must be a BaseActivity, or this cast fails.
		ActionBar actionBar =((BaseActivity)getActivity()).getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		txtDate.setText(DateUtils.currentDate("yyyy-MM-dd HH:mm:ss"));
		msgCount=(TextView) view.findViewById(R.id.msgCount);
		actionBar.setTitle("Appointment Cancellation");
		edtDetails=(EditText) view.findViewById(R.id.edtDetails);
		chkCustomSMS = (CheckBox) view.findViewById(R.id.chkCustomSMS);
		preferenceHelper = new PreferenceHelper(getActivity());
		// Both keys are cleared each time the view is built, so a text or template chosen on an
		// earlier visit is not sent.
		preferenceHelper.addString("msg_communication", "");
		preferenceHelper.addString("msg_id", "");
		imgCalander.setOnClickListener(this);
		txtFrom.setOnClickListener(this);
		txtTo.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		// Only ticking acts: it drops any template selection and stores the custom text. Unticking
		// leaves the stored values as they are.
		chkCustomSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				if (isChecked) {
					isCustomSMS = true;
					preferenceHelper.addString("msg_communication", "");
					preferenceHelper.addString("msg_id", "");
					lstDetailsCancel.removeAllViews();
					// Rebuild the template rows from scratch; removeAllViews above stops a second
					// set of rows being added. Until the template response has arrived there are
					// no rows to rebuild.
					if (communicationTemplate != null) {
						ResponseDetails(communicationTemplate);
					}
					preferenceHelper.addString("msg_communication",	edtDetails.getText().toString());
				}
			}
		});

		edtDetails.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each 160 characters count as one more SMS
				if(edtDetails.getText().toString().length()>msgLength){
					// Worked example: at 161 characters the count goes from 1 to 2 and the
					// threshold moves from 160 to 320.
					countSMS++;
					msgLength+=msgLenghtcheck;
					msgCount.setText(countSMS + " SMS");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Stored only while the custom box is ticked, so typing here does not replace a
				// selected template's text.
				if (chkCustomSMS.isChecked()) {
					preferenceHelper.addString("msg_communication",edtDetails.getText().toString());
				}
			}
		});
		callTempletComminication();
		return view;
	}
	/**
	 * Home is consumed (returns true) after showing a toast; every other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		switch (item.getItemId()) {
		case android.R.id.home:
			Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
			break;
		default:
			result= super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgCalander:
			openDateselectionDialog();
			break;
		case R.id.txtFrom:
			if (customTimePickerDialog != null) {
				// timeTag must be set before show(), because onTimeSet uses it to choose the
				// target field.
				timeTag = 0;
				customTimePickerDialog.show();
			}
			break;
		case R.id.txtTo:
			if (customTimePickerDialog != null) {
				timeTag = 1;
				customTimePickerDialog.show();
			}
			break;
		case R.id.btnSend:
			callRunningLate();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens its own 12-hour picker that starts at the current hour and minute and writes unpadded
	 * "hour:minute" into txtTime; for example 9 and 5 become "9:5". The returned value is the
	 * strTime field.
	 */
	public String getTime(final TextView txtTime){

		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR);
		int minute = mcurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				txtTime.setText(selectedHour + ":" + selectedMinute);

			}
		}, hour, minute, false);
		mTimePicker.setTitle("Select Time");
		mTimePicker.show();
		return strTime;
	}
	
	/**
	 * When offline, only an alert is shown. When online, it posts the date, times, stored message
	 * and doctor details. The progress dialog opened here is closed in onResponse or
	 * onErrorResponse.
	 */
	private void callRunningLate() {
		if(NetworkHelper.isOnline(getActivity())){
			// Start and end are date text plus picker text. Before a date is picked, txtDate holds
			// today's date as "yyyy-MM-dd" (DateUtils.currentDate keeps the first 10 characters).
			String fromTime=txtDate.getText().toString()+ " "+txtFrom.getText().toString();
			String toTime=txtDate.getText().toString()+ " "+txtTo.getText().toString();
			EntityRequest<CommunicationPojo> clinicDetailsRequest=new EntityRequest<>(Request.Method.POST,ConstantValues.WebServices.BannerWebService.CANCEL_RUNNING_LATE,this,this,ConstantValues.WebServices.WebServiceRequestCodes.CANCEL_RUNNING_LATE,CommunicationPojo.class);
			Map<String, String> paramList = new HashMap<String, String>();
			PreferenceHelper prefernce=new PreferenceHelper(getActivity());
			paramList.put("user_id", preferenceHelper.getString("user_id"));
			paramList.put("doctor_id", prefernce.getString("doctor_id"));
			paramList.put("start_date_time", fromTime);
			paramList.put("end_date_time", toTime);
			// Whatever the last template tick, placeholder insert or custom text stored; empty if
			// nothing was chosen.
			paramList.put("communication_text", prefernce.getString("msg_communication"));
			paramList.put("doctor_name", preferenceHelper.getString(LoginActivity.DOCTOR_NAME));

			clinicDetailsRequest.setParams(paramList);
			// Volley policy: a 30-second timeout, up to 3 retries, and a backoff multiplier of
			// 1.0, so the timeout stays the same on each retry.
			clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
			Methods.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
			Log.d("Volley Request:", "Cancel Running  late in Queue "+Methods.logRequest(paramList));
		}else{
			AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
		}
	}
	
	/**
	 * Fetches the SMS templates with fixed communication_id and type values; the reply comes back
	 * tagged with TEMPLETE_COMMUNICATION.
	 */
	private void callTempletComminication() {
		if(NetworkHelper.isOnline(getActivity())){
			EntityRequest<PojoCommunicationTemplet> clinicDetailsRequest=new EntityRequest<>(Request.Method.POST,ConstantValues.WebServices.BannerWebService.REMINDER_TEMPLATE_COMMUNICATION,this,this,ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION,PojoCommunicationTemplet.class);
			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("communication_id","2");
			paramList.put("communication_type","sms");
			clinicDetailsRequest.setParams(paramList);
			clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
			Methods.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
			Log.d("Volley Request:", "Communication Request added in Queue "+Methods.logRequest(paramList));
		}else{
			AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
		}
	}
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Handles a failure of either request; the toast is shown only while the fragment is
		// attached, because getResources needs an attached fragment.
		Methods.closeProgressDialog();
		if(error.getMessage()!=null){
			Log.e("Volley ERROR",error.getMessage());
		}
		if(isAdded()){
			Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
		}
	}
	@Override
	public void onResponse(Object response, int requestCode) {
		if(response!=null){
			Methods.closeProgressDialog();
			// Replies are told apart only by request code, since both requests share this
			// listener.
			if(ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION==requestCode){
				PojoCommunicationTemplet tempCommunication=(PojoCommunicationTemplet) response;
				// A status other than "1" builds no rows and keeps any earlier
				// communicationTemplate.
				if(tempCommunication.getCommunicationTemplate().getStatus().equals("1")){
					communicationTemplate=tempCommunication.getCommunicationTemplate();
					ResponseDetails(communicationTemplate);
				}

			}else if(ConstantValues.WebServices.WebServiceRequestCodes.CANCEL_RUNNING_LATE==requestCode){

				CommunicationPojo responsePojo = (CommunicationPojo) response;
				
					// Only a sent message leaves the screen; a refusal keeps the form for another
					// try. The toast shows the server message either way.
					if(responsePojo.getResponse().getStatus().equals("1")){
					Methods.closeProgressDialog();
					Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
					getActivity().onBackPressed();
					
				} else {
					Methods.closeProgressDialog();
					Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
				}
				
			}
		}
	}

	/**
	 * For each template entry in order, this builds a row, wires the row's listeners to that row's
	 * own views and appends it to lstDetailsCancel. It only appends, so calling it again without
	 * clearing the list first doubles the rows.
	 */
	public void ResponseDetails(final CommunicationTemplate communicationTemplate) {
		for(int i=0;i<communicationTemplate.getTemplate_data().size();i++){
			final CommunicationTemplateData communication=communicationTemplate.getTemplate_data().get(i);
			
			// With a null convertView and a null parent, getView inflates a fresh row each time;
			// the position argument is ignored.
			View v = getView(0, null, null,communicationTemplate.getTemplate_data().get(i));
			ImageView imgView=  (ImageView)v.findViewById(R.id.imgEdit);
			// This local shadows the field, so each row's listeners edit the row's own text box,
			// not the custom SMS box.
			final EditText edtDetails = (EditText)v.findViewById(R.id.edtDetails);
			final CheckBox checkBox = (CheckBox)v.findViewById(R.id.chkTextSelection);
			final CheckBox chkDoctor = (CheckBox)v.findViewById(R.id.chkDoctor);
			final CheckBox chkClinicName = (CheckBox)v.findViewById(R.id.chkClinicName);
			final CheckBox chkClinicNo = (CheckBox)v.findViewById(R.id.chkClinicNo);
			
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ticking a row unticks the custom SMS box and, if custom text was active,
					// clears the stored message before the template takes over.
					if (checkBox.isChecked()) {
						if(chkCustomSMS.isChecked()){
							chkCustomSMS.setChecked(false);
						}
						if(isCustomSMS)
						{
							isCustomSMS=false;
							preferenceHelper.addString("msg_communication", "");
						}
						String msg=preferenceHelper.getString("msg_id");
						// The row's position is found with indexOf on its data entry, and the
						// saved id is read from that entry.
						int position = communicationTemplate.getTemplate_data().indexOf(communication);
						// Only one template can be selected at a time
						if(msg.length()==0){
							checkBox.setChecked(true);	
							edtDetails.setTextColor(Color.parseColor("#000000"));
							// The stored message is the row's text as shown (edits included), a
							// space, then the doctor name.
							preferenceHelper.addString("msg_communication",edtDetails.getText().toString()+ " "+ preferenceHelper.getString(LoginActivity.DOCTOR_NAME));
							preferenceHelper.addString("msg_id",communicationTemplate.getTemplate_data().get(position).getId());
						}else if(msg.length()!=0){	
							// Example: with row A selected, ticking row B reverts B's tick, and
							// msg_id still holds A's id.
							checkBox.setChecked(false);	
						}
					}else{
						String msg=preferenceHelper.getString("msg_id");
						int position = communicationTemplate.getTemplate_data().indexOf(communication);
						// Unticking clears the selection only when this row is the selected one;
						// grey text marks a row as not selected.
						if(msg.equalsIgnoreCase(communicationTemplate.getTemplate_data().get(position).getId())){
							edtDetails.setTextColor(Color.parseColor("#D3D3D3"));
							preferenceHelper.addString("msg_communication","");
							preferenceHelper.addString("msg_id","");
							checkBox.setChecked(false);	
						}
					}
				}
			});
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The indexOf result is discarded; the click only enables the row's text box
					// for editing.
					communicationTemplate.getTemplate_data().indexOf(communication);
					edtDetails.setEnabled(true);
				}
			});
			chkDoctor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox chkDoctorName=(CheckBox)v;
					if(chkDoctorName.isChecked()){
						// Inserts a braced placeholder at the cursor and stores the row's whole
						// text as the message, even when the row is not the ticked one. The three
						// placeholder boxes differ only in their string resource.
						edtDetails.getText().insert(edtDetails.getSelectionStart(),"{"+getResources().getString(R.string.doctor_name)+ "}");
						preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
					}
				}
			});
			chkClinicName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chkClinicName=(CheckBox)v;
					if(chkClinicName.isChecked()){
						edtDetails.getText().insert(edtDetails.getSelectionStart(),"{"+getResources().getString(R.string.clinic_name)+ "}");
						preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
					}
			}
			});
			chkClinicNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chkClinicNo=(CheckBox)v;
					if(chkClinicNo.isChecked()){
						edtDetails.getText().insert(edtDetails.getSelectionStart(),"{"+getResources().getString(R.string.clinic_no)+ "}");
						preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
					}
				}
			});
			// Rows appear in the order the template data lists them.
			lstDetailsCancel.addView(v);
		}

	}
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		
	}
	 /**
	  * Overwritten on every getView call, so it only ever holds the holder of the most recently
	  * built row.
	  */
	 private ViewHolder viewHolder = null;
	    /**
	     * Holds a row's child views in the row's tag so a reused row skips the lookups;
	     * chkFromTime and chkToTime are never filled in here.
	     */
	    public class ViewHolder {

	        public ImageView imgEdit;
	        public CheckBox chkTextSelection;
	        public EditText edtDetails;
	        public CheckBox chkFromTime;
	        public CheckBox chkToTime;
	        public CheckBox chkDoctor;
	        public CheckBox chkClinicName;
	        public CheckBox chkClinicNo;

	    }
	/**
	 * Works like an adapter's getView. A null convertView gets a new row with a new holder, and a
	 * given one reuses the holder from its tag. In both cases only the text box is set, from the
	 * template's text.
	 */
	public View getView(int position, View convertView, ViewGroup parent,CommunicationTemplateData communicationTemplateData) {

	    viewHolder = null;
	    if (convertView == null) {
	        convertView = LayoutInflater.from(getActivity()).inflate(
	                R.layout.cancel_running_late_list_details, parent, false);

	        viewHolder = new ViewHolder();
	        viewHolder.imgEdit= (ImageView) convertView.findViewById(R.id.imgEdit);
	        viewHolder.chkTextSelection= (CheckBox) convertView.findViewById(R.id.chkTextSelection);
	        viewHolder.edtDetails= (EditText) convertView.findViewById(R.id.edtDetails);
	        viewHolder.chkDoctor= (CheckBox) convertView.findViewById(R.id.chkDoctor);
	        viewHolder.chkClinicName= (CheckBox) convertView.findViewById(R.id.chkClinicName);
	        viewHolder.chkClinicNo= (CheckBox) convertView.findViewById(R.id.chkClinicNo);

	        convertView.setTag(viewHolder);
	    } else {
	        viewHolder = (ViewHolder) convertView.getTag();
	    }
	    viewHolder.edtDetails.setText(communicationTemplateData.getText());
	    return convertView;
	}
	private void openDateselectionDialog() {
		DialogFragment newFragment = new SelectDateFragment();
		// Uses the activity's framework fragment manager, because SelectDateFragment is a
		// framework DialogFragment.
		newFragment.show(getActivity().getFragmentManager(), "DatePicker");
	}

	/**
	 * Static, so the system can recreate it without an outer instance. It opens on today's date
	 * and writes the result by finding txtDate in the activity's views, not through the outer
	 * fragment's field.
	 */
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePicker months start at 0, so the value is shifted by one: a month index of 0 is
			// written as 1. The numbers are not padded, so the text has the form year-1-5 rather
			// than the yyyy-MM-dd form the field starts with.
			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			((TextView) getActivity().findViewById(R.id.txtDate)).setText(year+"-"+month+"-"+day);
		}
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
		SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		String time = mSDF.format(mCalendar.getTime());

		Log.e("TIme", "Formatted Time " + time);
		switch (timeTag) {
		case 0:
			txtFrom.setText(time);
			break;
		case 1:
			txtTo.setText(time);
			break;

		default:
			break;
		}
	}
}
