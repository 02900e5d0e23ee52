/*
 * Lets a doctor book a new appointment for a patient or move an existing one to another date and
 * time. On start it asks for the doctor's clinic list and reads an optional AppointmentModel from
 * the intent extras. An id of 0 prefills only the date and time, and a positive id also prefills
 * the patient and switches the screen to rescheduling. Picking a date requests the free slots for
 * the selected clinic and that date, and the reply builds the adapter the time dialog lists. The
 * add button validates, then posts an add or a reschedule request, and onResponse handles every
 * Volley reply by its request code.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.DisplayActivity;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.AvailableTimeSlotsAdapter;
import com.melbevo.doctorapp.app.adapters.ClinicSpinnerWhiteAdapter;
import com.melbevo.doctorapp.app.interfaces.AlertListener;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.models.AddPatientModel;
import com.melbevo.doctorapp.app.models.AppointmentModel;
import com.melbevo.doctorapp.app.models.AvailableTimeSlotsModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.models.GenericResponse;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddAppointmentActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener,
        AlertListener, AdapterView.OnItemSelectedListener, android.app.DatePickerDialog.OnDateSetListener {
    /**
     * Collects doc_name and previous_date in initdata and new_date and new_time in
     * rescheduleAppointment, then goes to DisplayActivity after a successful reschedule.
     */
    Bundle rescheduleBundle = new Bundle();
    /**
     * appt_time is the 24-hour HH:mm string sent to the server, taken from the intent's start time
     * or from the tapped slot. The requests read the clinic id from the spinner's selected
     * position rather than from clinic_id.
     */
    private String clinic_id, appt_time;
    TextView txtDateofAppointment, txtDateofBirth, txtTimeofAppointment;
    Button btnDateofAppointment, btnAdd, btnDateofBirth;
    EditText edtFirstName, edtLastName, edtContactNo, edtEmail, edtAddress, edtReasonOfVisit;
    Spinner spnselectclinic;
    ClinicListModel clinics;
    ClinicListData cliniclist;
    AvailableTimeSlotsModel timeslots;
    /**
     * The slot last tapped in the time dialog; its start is read as yyyy-MM-dd HH:mm:ss.
     */
    AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots slots;
    /**
     * Stays null until a slot reply arrives with status 1, and is set back to null by any other
     * status; the time dialog opens only while it is non-null.
     */
    AvailableTimeSlotsAdapter timeslotadapter;
    ListView listTimeSlots;
    private PreferenceHelper mPreferenceHelper;
    ClinicSpinnerWhiteAdapter clinicListSpinnerAdapter;
    OnClinicSelected clinicSelectListener;
    Spinner spnGender;
    private int selectedDOBDay;
    private int selectedDOBYear;
    private int selectedDOBMonth;
    private Uri cameraImageUri;
    private Uri galleryImageUri;
    private Bitmap mBitmap;
    private String[] gender = {"Male", "Female"};
    private int dip100 = 0;
    private File filePath;
    /**
     * The 12-hour text shown in the time field, also joined to the date text for the future-time
     * check.
     */
    private String strTime;
    ImageView imgProfilePicAddAppointment;
    private Uri croppedImageUri = null;
    /**
     * Holds the last date picked, as dd-MM-yyyy, whichever field it was written to.
     */
    private String dob;
    private String ampm;
    /**
     * selectedHour and selectedMinute are the integer parts of appt_time, for example 14 and 30
     * from "14:30".
     */
    private int selectedHour;
    private int selectedMinute;
    AddPatientModel addpatient;
    /**
     * false makes onDateSet write to the appointment date field; the date button sets it to false
     * before it opens the picker.
     */
    private boolean flag;
    private String age;
    AppointmentModel appointmentModel;
    /**
     * A clinic handed in through the extras; once the clinic list arrives it is matched by id to
     * pick the spinner position.
     */
    ClinicListData selectedClinic;
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Required by validatefields. It comes from the patient list result or, when rescheduling, is
     * rebuilt from the appointment, and its fields fill the request parameters.
     */
    PatientListData patient;

    /**
     * The layout must be set before initdata, because initdata looks up views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);

        getSupportActionBar().setTitle(R.string.action_add_appt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_nav_default)));
        initdata();
    }

    /**
     * Alert code passed with the booking success alert, so that onOk can tell that alert apart and
     * close the screen.
     */
    static final int APPOINTMENT_BOOK_SUCCESS = 111;

    /**
     * Looks up the views, starts the clinic fetch, wires the click listeners, then applies any
     * appointment passed in the extras.
     */
    public void initdata() {
        txtDateofAppointment = (TextView) findViewById(R.id.txtDateofAppointment);
        spnselectclinic = (Spinner) findViewById(R.id.spnselectclinic);
        fetchClinic();
        btnDateofAppointment = (Button) findViewById(R.id.btnDateofAppointment);
        btnAdd = (Button) findViewById(R.id.btn_add);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtReasonOfVisit = (EditText) findViewById(R.id.edtReasonOfVisit);
        txtTimeofAppointment = (TextView) findViewById(R.id.txtTimeofAppointment);
        btnAdd.setOnClickListener(this);
        txtTimeofAppointment.setOnClickListener(this);
        // Tapping the name field opens the patient list instead of typing a name; the choice comes
        // back in onActivityResult.
        edtFirstName.setOnClickListener(this);
        btnDateofAppointment.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Extras are keyed by the class name of the model they carry.
        if (bundle != null && bundle.containsKey(AppointmentModel.class.getName())) {
            appointmentModel = (AppointmentModel) bundle.get(AppointmentModel.class.getName());
            if (bundle.containsKey(ClinicListData.class.getName())) {
                selectedClinic = (ClinicListData) bundle.get(ClinicListData.class.getName());
            }
            // An id of 0 marks a slot chosen elsewhere for a new appointment: only the date and
            // time are prefilled, and a patient must still be picked.
            if (appointmentModel != null && appointmentModel.getAppointmentId() == 0) {

                try {
                    // For a start like "yyyy-MM-dd 14:30:00" the date field gets the dd-MM-yyyy
                    // form, appt_time becomes "14:30", and hour 14 and minute 30 are pulled out.
                    // If parsing fails, the hour and minute keep their earlier values (0 at first)
                    // and strTime is built from them.
                    txtDateofAppointment.setText(DateUtils.convert(appointmentModel.getStart(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"));
                    appt_time = DateUtils.convert(appointmentModel.getStart(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    selectedHour = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "HH"))));
                    selectedMinute = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "mm"))));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                strTime = DateUtils.get12HourFormatted(selectedHour, selectedMinute);
                txtTimeofAppointment.setText(strTime);

            } else if (appointmentModel != null && appointmentModel.getAppointmentId() > 0) {
                edtFirstName.setText(appointmentModel.getPatientName());
                edtContactNo.setText(appointmentModel.getPatientContact());
                patient = new PatientListData();
                Log.e("patient dob", "" + appointmentModel.getPatientDOB());
                patient.setPatientid(appointmentModel.getPatientId());
                patient.setPatientaddress(appointmentModel.getPatientAddress());
                patient.setPatientcontact(appointmentModel.getPatientContact());
                patient.setPatientdob(appointmentModel.getPatientDOB());
                patient.setPatientemail(appointmentModel.getPatientEmail());
                patient.setPatientgender(appointmentModel.getPatientGender());
                patient.setPatientimage(appointmentModel.getPatientImage());
                patient.setPatientname(appointmentModel.getPatientName());
                // The old start is saved now, before any new date is picked, so the confirm screen
                // can show both the old and the new time.
                rescheduleBundle.putString("doc_name", getHelper().getString("user_name"));
                rescheduleBundle.putString("previous_date", appointmentModel.getStart());
                edtReasonOfVisit.setText(appointmentModel.getReasonForVisit());
                getSupportActionBar().setTitle(getString(R.string.title_reschedule_appointment));
                btnAdd.setText(getString(R.string.title_reschedule_appointment));
                try {
                    txtDateofAppointment.setText(DateUtils.convert(appointmentModel.getStart(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"));
                    appt_time = DateUtils.convert(appointmentModel.getStart(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    selectedHour = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "HH"))));
                    selectedMinute = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "mm"))));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                strTime = DateUtils.get12HourFormatted(selectedHour, selectedMinute);
                txtTimeofAppointment.setText(strTime);

            }
        }
    }

    /**
     * Shows an alert instead of requesting when offline. The clinic list is handled in onResponse
     * under RC_CLINIC_LIST.
     */
    private void fetchClinic() {
        if (NetworkHelper.isOnline(this)) {
            fetchAllClinicWs(getHelper().getString("doctor_id"), this, this);
        } else AlertHelper.Alert(getString(R.string.check_internet), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDateofAppointment:
                // Routes the picked date to the appointment date field in onDateSet.
                flag = false;
                openDateselectionDialog();
                break;
            case R.id.txtTimeofAppointment:

                // Each tap builds a new dialog whose list uses the current slot adapter.
                final Dialog dialog = new Dialog(AddAppointmentActivity.this);
                dialog.setContentView(R.layout.dialog_timeslot_list);
                dialog.setTitle("Select Time Slot");
                listTimeSlots = (ListView) dialog.findViewById(R.id.list_timeslots);
                listTimeSlots.setAdapter(timeslotadapter);
                listTimeSlots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("onitemclick", "called");
                        slots = (AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots) parent.getItemAtPosition(position);
                        try {
                            // The slot start is cut to HH:mm, then split into hour and minute for
                            // the 12-hour text.
                            appt_time = DateUtils.convert(slots.getStart(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            Log.e("time", slots.getStart());
                            selectedHour = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "HH"))));
                            selectedMinute = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(appt_time, "HH:mm", "mm"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        strTime = DateUtils.get12HourFormatted(selectedHour, selectedMinute);
                        try {
                            Logger.d("DATE", txtDateofAppointment.getText().toString() + " " + strTime);
                            // The date text and strTime are parsed together with the pattern
                            // dd-MM-yyyy hh:mm a, so strTime must be in that 12-hour form.
                            Date date = DateUtils.toDate(txtDateofAppointment.getText().toString() + " " + strTime, "dd-MM-yyyy hh:mm a");
                            Logger.d("DATE", "old " + date.getTime() + " current" + System.currentTimeMillis());
                            // only slots in the future can be picked
                            if (date != null && date.getTime() > System.currentTimeMillis()) {
                                txtTimeofAppointment.setText(strTime);
                                dialog.dismiss();
                            } else {
                                AlertHelper.showSimpleAlert(getResources().getString(R.string.err_past_date_time_appointment), AddAppointmentActivity.this);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Without an adapter no date has yielded slots yet, so the user is asked to select
                // a date first.
                if (timeslotadapter != null) {
                    dialog.show();
                } else {
                    AlertHelper.showSimpleAlert("Select Date", this);
                }
                break;
            case R.id.edtFirstName:
                // The request code is also passed as an extra; the chosen patient returns under
                // the same code.
                Intent intent = new Intent(this, PatientListingActivity.class);
                intent.putExtra("request_code", ConstantValues.Commons.LIST_TYPE_PATIENTS);
                startActivityForResult(intent, ConstantValues.Commons.LIST_TYPE_PATIENTS);
                break;

            case R.id.btn_add:
                // Reschedules only when the appointment has a positive id; with no appointment, or
                // an id of 0, a new one is added.
                if (validatefields()) {
                    if (appointmentModel != null && appointmentModel.getAppointmentId() > 0) {
                        rescheduleAppointment();
                    } else {
                        addAppointment();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Builds the POST form from the spinner's clinic, the doctor id in preferences, the patient
     * fields, the reason, and the date and time. It then queues the request; the reply comes back
     * in onResponse under RC_ADD_APPT.
     */
    public void addAppointment() {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<GenericResponse> addAppointmentRequest = new EntityRequest<GenericResponse>(Request.Method.POST, ConstantValues.WebServices.Schedulder.ADD_APPOINTMENT_WEB_SERVICE, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_APPT, GenericResponse.class);
            Map<String, String> paramList = new HashMap<>();
            // The spinner position indexes the same clinic list the adapter was built from;
            // clinic_id is left out when that list is missing.
            if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null)
                paramList.put("clinic_id", clinics.getResponse().getClinicListData().get(spnselectclinic.getSelectedItemPosition()).getId());

            paramList.put("doctor_id", getHelper().getString("doctor_id"));
            paramList.put("patient_id", String.valueOf(patient.getPatientid()));
            paramList.put("patient_name", patient.getPatientname());
            paramList.put("patient_contact_no", patient.getPatientcontact());
            // TextUtils.isEmpty is true for null as well as "", so an absent optional field is
            // sent as an empty string, never left out.
            if (!TextUtils.isEmpty(patient.getPatientaddress()))
                paramList.put("patient_address", patient.getPatientaddress());
            else
                paramList.put("patient_address", "");

            if (!TextUtils.isEmpty(patient.getPatientdob()))
                paramList.put("patient_dob", patient.getPatientdob());
            else paramList.put("patient_dob", "");
            if (!TextUtils.isEmpty(patient.getPatientgender()))
                paramList.put("patient_gender", patient.getPatientgender());
            else
                paramList.put("patient_gender", "");
            if (!TextUtils.isEmpty(patient.getPatientemail()))
                paramList.put("patient_email", patient.getPatientemail());
            else paramList.put("patient_email", "");

            if (edtReasonOfVisit.getText().toString().length() != 0)
                paramList.put("reason_for_visit", edtReasonOfVisit.getText().toString());
            else
                paramList.put("reason_for_visit", "");
            try {
                // The displayed dd-MM-yyyy date is sent as yyyy-MM-dd, so a date with day 7 and
                // month 1 becomes year-01-07. If conversion fails, appt_date is left out of the
                // form.
                paramList.put("appt_date", DateUtils.convert(txtDateofAppointment.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            paramList.put("appt_time", appt_time);
            addAppointmentRequest.setParams(paramList);
            // A 30 s timeout with up to three retries. With a multiplier of 1.0, Volley adds the
            // current timeout to itself after each failure, so attempts wait 30, 60, 120 and 240
            // seconds.
            addAppointmentRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0F));
            // The progress dialog is closed by onResponse or by onErrorResponse.
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(addAppointmentRequest);
            Log.d("Volley Request:", "Add Appointment Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    /**
     * Sends the same patient fields as addAppointment plus appointment_id, with the date under the
     * key "date" instead of appt_date. It also stores the new date and time for the confirm
     * screen. The reply comes back under RC_RESCHEDULE_APPT.
     */
    public void rescheduleAppointment() {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<GenericResponse> rescheduleAppointmentRequest = new EntityRequest<GenericResponse>(Request.Method.POST, ConstantValues.WebServices.Schedulder.RESCHEDULE_APPOINTMENT_WEB_SERVICE, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_RESCHEDULE_APPT, GenericResponse.class);
            Map<String, String> paramList = new HashMap<>();
            //clinic id

            if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null)
                paramList.put("clinic_id", clinics.getResponse().getClinicListData().get(spnselectclinic.getSelectedItemPosition()).getId());
            paramList.put("doctor_id", getHelper().getString("doctor_id"));
            paramList.put("patient_id", String.valueOf(patient.getPatientid()));
            paramList.put("patient_contact_no", patient.getPatientcontact());
            paramList.put("appt_time", appt_time);

            // appointmentModel is non-null here, because onClick calls this only when its id is
            // positive.
            paramList.put("appointment_id", String.valueOf(appointmentModel.getAppointmentId()));
            paramList.put("patient_name", patient.getPatientname());

            if (!TextUtils.isEmpty(patient.getPatientaddress()))
                paramList.put("patient_address", patient.getPatientaddress());
            else
                paramList.put("patient_address", "");

            if (!TextUtils.isEmpty(patient.getPatientdob()))
                paramList.put("patient_dob", patient.getPatientdob());
            else paramList.put("patient_dob", "");
            if (!TextUtils.isEmpty(patient.getPatientgender()))
                paramList.put("patient_gender", patient.getPatientgender());
            else
                paramList.put("patient_gender", "");
            if (!TextUtils.isEmpty(patient.getPatientemail()))
                paramList.put("patient_email", patient.getPatientemail());
            else paramList.put("patient_email", "");
            if (edtReasonOfVisit.getText().toString().length() != 0)
                paramList.put("reason_for_visit", edtReasonOfVisit.getText().toString());
            else
                paramList.put("reason_for_visit", "");
            try {
                paramList.put("date", DateUtils.convert(txtDateofAppointment.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // new_date keeps the displayed dd-MM-yyyy form, while new_time is the 24-hour HH:mm
            // value sent to the server.
            rescheduleBundle.putString("new_date", txtDateofAppointment.getText().toString());
            rescheduleBundle.putString("new_time", appt_time);
            rescheduleAppointmentRequest.setParams(paramList);
            rescheduleAppointmentRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0F));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(rescheduleAppointmentRequest);
            Log.d("Volley Request:", "Add Appointment Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    /**
     * Runs after every date pick and after a preselected clinic is matched. The adapter is
     * replaced when the response status is 1; any other status drops it and the picked time.
     */
    public void getavailabletimeslotWS() {
        // Uses the spinner's current clinic, so a clinic change alone does not refresh the slots
        // until another date is picked.
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<AvailableTimeSlotsModel> getavailabletimeslotsrequest = new EntityRequest<AvailableTimeSlotsModel>(Request.Method.POST, ConstantValues.WebServices.GetApptByDateWS.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_AVAILABLE_SLOTS_BY_DATE, AvailableTimeSlotsModel.class);
            Map<String, String> paramList = new HashMap<>();
            // clinic id
            if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null)
                paramList.put("clinic_id", clinics.getResponse().getClinicListData().get(spnselectclinic.getSelectedItemPosition()).getId());

            paramList.put("doctor_id", getHelper().getString("doctor_id"));
            try {
                // An empty or unparseable date field leaves the date key out of the request.
                paramList.put("date", DateUtils.convert(txtDateofAppointment.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            getavailabletimeslotsrequest.setParams(paramList);
            getavailabletimeslotsrequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0F));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(getavailabletimeslotsrequest);
            Log.d("Volley Request:", "GetAvailableSlots Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    /**
     * Checks the date, then the time, then the patient, and shows an alert for the first that
     * fails. It returns true only when all three pass. The local flag is separate from the field
     * of the same name used by onDateSet.
     */
    public boolean validatefields() {
        boolean flag = false;
        if (txtDateofAppointment.getText().toString().trim().isEmpty()) {
            AlertHelper.showSimpleAlert(getResources().getString(R.string.enter_date), this);
        } else if (txtTimeofAppointment.getText().toString().trim().isEmpty()) {
            AlertHelper.showSimpleAlert(getResources().getString(R.string.enter_time), this);
        } else if (patient == null) {
            AlertHelper.showSimpleAlert(getResources().getString(R.string.select_patient), this);
        } else {
            Log.e("TAG", "Returning from validations.");
            flag = true;
        }
        return flag;
    }


    /**
     * The picked date reaches onDateSet through the listener the fragment passes to its
     * DatePickerDialog.
     */
    private void openDateselectionDialog() {
        DialogFragment newdialogfrag = new Datepickerfragment();

        newdialogfrag.show(getFragmentManager(), "DateSelector");
    }

    /**
     * A static nested class with a public no-argument constructor, which the framework needs to
     * recreate the fragment, for example after rotation.
     */
    public static class Datepickerfragment extends DialogFragment {

        public Datepickerfragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            // The picker opens on today's date.
            Calendar calender = Calendar.getInstance();


            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            int day = calender.get(Calendar.DAY_OF_MONTH);


            // The hosting activity is cast to OnDateSetListener, so any host must implement it;
            // this activity does.
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);

        }


    }

    /**
     * DatePicker months are 0-based, hence the +1. Day 7 with month index 0 gives "07-01-"
     * followed by the year. After writing the date, slots are requested for the clinic and date
     * currently in the fields.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        selectedDOBDay = dayOfMonth;
        selectedDOBMonth = monthOfYear + 1;
        selectedDOBYear = year;
        dob = DateUtils.getZeroFormatted(selectedDOBDay) + "-" + DateUtils.getZeroFormatted(selectedDOBMonth) + "-" + selectedDOBYear;
        Log.e("datesetlistener", "entered : " + dob);
        // true sends the date to the birth date field and works out an age. false sends it to the
        // appointment date field.
        if (flag) {
            agecalc(year);
            Log.e("if", "entered : " + dob);
            txtDateofBirth.setText(dob);
            txtDateofBirth.setTag(dob);
        } else {
            Log.e("else if", "entered : " + dob);
            txtDateofAppointment.setText(dob);
            txtDateofAppointment.setTag(dob);
        }
        getavailabletimeslotWS();
    }

    /**
     * Subtracts years only, ignoring month and day. A birth year 30 years back gives "30" even
     * when the birthday has not yet come this year. The result is stored in age and also returned.
     */
    public String agecalc(int year) {
        int agE = 0;
        Calendar cal = Calendar.getInstance();
        agE = cal.get(Calendar.YEAR) - year;
        Log.e("agE", "" + agE);
        age = "" + agE;
        return age;
    }

    /**
     * Offers camera, gallery or cancel. The camera and gallery results return under their request
     * codes to onActivityResult, and Cancel only closes the dialog.
     */
    private void openPicSelectionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                AddAppointmentActivity.this);

        builder.setTitle("Select Picture");
        final String[] selectPictureArray = {"Take Photo",
                "Choose From Gallery",
                "Cancel"};

        ArrayAdapter<String> pictureOptionsAdapter = new ArrayAdapter<String>(
                AddAppointmentActivity.this, R.layout.row_select_pic_dialog,
                selectPictureArray);
        builder.setSingleChoiceItems(pictureOptionsAdapter, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectPictureArray[which].equals("Take Photo")) {

                            Intent takePhotoIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);

                            // "output" is the MediaStore EXTRA_OUTPUT key, so the camera writes
                            // the full photo to the file that setImageUri just created.
                            takePhotoIntent.putExtra("output", setImageUri());
                            startActivityForResult(takePhotoIntent, ConstantValues.Commons.REQUEST_CODE_CAMERA);
                        } else if (selectPictureArray[which]
                                .equals("Choose From Gallery")) {

                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, ConstantValues.Commons.REQUEST_CODE_GALLERY);
                        }
                        dialog.dismiss();

                    }
                });

        builder.create().show();

    }

    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case ConstantValues.Commons.REQUEST_CODE_CAMERA:
                    try {
                        // The camera photo is read back through the file and URI that setImageUri
                        // recorded before launch.
                        if (getImagePath1().getAbsolutePath() != null) {
                            performCrop(cameraImageUri, "camera");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case ConstantValues.Commons.REQUEST_CODE_GALLERY:
                    if (data != null
                            && resultCode == RESULT_OK) {
                        // Kept in a field because imageResizer rereads it when no crop activity
                        // exists.
                        galleryImageUri = data.getData();

                        try {

                            performCrop(galleryImageUri, "gallery");
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    break;

                case ConstantValues.Commons.REQUEST_PICTURE_CROP:
                    if (data != null
                            && resultCode == RESULT_OK) {
                        Log.d("Uri", "croppedImageUri :" + croppedImageUri);
                        imgProfilePicAddAppointment.setImageURI(croppedImageUri);
                        imgProfilePicAddAppointment.invalidate();
                    }
                    break;
                case ConstantValues.Commons.LIST_TYPE_PATIENTS:
                    if (data != null && resultCode == RESULT_OK) {
                        // The chosen patient is deserialized from the extras, keyed by its class
                        // name, and shown in the name and contact fields.
                        patient = (PatientListData) data.getExtras().getSerializable(PatientListData.class.getName());
                        edtFirstName.setText(patient.getPatientname());
                        edtContactNo.setText(patient.getPatientcontact());
                    }
                    break;

                case ConstantValues.Commons.REQUEST_CODE_DETAILED_PROFILE:
                    // Passes OK up to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }

    }

    /**
     * Asks a crop activity for a 1:1 image scaled to 128 by 128, with the bitmap returned in the
     * result extras. If no activity handles the crop action, a toast is shown and imageResizer
     * crops locally.
     */
    private void performCrop(Uri picUri, String imageType) {

        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            cropIntent.setDataAndType(picUri, "image/*");

            cropIntent.putExtra("crop", "true");

            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);

            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);

            // retrieve data on return
            cropIntent.putExtra("return-data", true);

            startActivityForResult(cropIntent, ConstantValues.Commons.REQUEST_PICTURE_CROP);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            imageResizer(imageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a sampled bitmap from the camera file or the gallery path, then cuts a centred
     * square whose side is the shorter edge. A 400x300 image gives x offset 200-150=50 and a
     * 300x300 square; a 300x400 image gives y offset 50.
     */
    private void imageResizer(String imageType) {
        Bitmap bitMapToSet = null;
        if (imageType.equals("camera")) {
            bitMapToSet = Methods.decodeSampledBitmapFromPath(getImagePath1().getAbsolutePath(), dip100, dip100);
        } else if (imageType.equals("gallery")) {
            bitMapToSet = Methods.decodeSampledBitmapFromPath(Methods.getRealPathFromURI(this, galleryImageUri), dip100, dip100);
        }
        if (bitMapToSet.getWidth() >= bitMapToSet.getHeight()) {
            mBitmap = Bitmap.createBitmap(bitMapToSet, bitMapToSet.getWidth() / 2 - bitMapToSet.getHeight() / 2, 0, bitMapToSet.getHeight(), bitMapToSet.getHeight());

        } else {
            mBitmap = Bitmap.createBitmap(bitMapToSet, 0, bitMapToSet.getHeight() / 2 - bitMapToSet.getWidth() / 2, bitMapToSet.getWidth(), bitMapToSet.getWidth());
        }
        bitMapToSet.recycle();
        imgProfilePicAddAppointment.setImageBitmap(mBitmap);
    }


    /**
     * Names the file by the current time in milliseconds under DCIM/Camera on external storage.
     * Both the URI and the file are kept so the camera result can find the photo.
     */
    public Uri setImageUri() {
        final File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/DCIM/Camera/" + new Date().getTime() + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        filePath = file;
        return cameraImageUri;
    }

    public File getImagePath1() {
        return filePath;
    }

    /**
     * Closes the progress dialog, then checks the request code against each case in turn; the
     * branches are independent ifs and at most one matches.
     */
    @Override
    public void onResponse(Object response, int type) {
        Methods.closeProgressDialog();
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST) {
            try {
                clinics = (ClinicListModel) response;
                if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null) {

                    clinicListSpinnerAdapter = new ClinicSpinnerWhiteAdapter(this, android.R.layout.simple_spinner_item, clinics.getResponse().getClinicListData());

                    spnselectclinic.setAdapter(clinicListSpinnerAdapter);
                    spnselectclinic.setOnItemSelectedListener(this);
                    // With no clinic handed in, the first clinic is selected. Otherwise the list
                    // is searched by id, and slots are fetched only when a match is found, using
                    // the date already shown from the extras.
                    if (clinics.getResponse().getClinicCount() > 0 && selectedClinic == null) {
                        spnselectclinic.setSelection(0);
                        clinic_id = clinics.getResponse().getClinicListData().get(0).getId();
                    } else if (selectedClinic != null && clinics.getResponse().getClinicCount() > 0 && clinics.getResponse().getClinicListData() != null) {
                        for (int i = 0; i < clinics.getResponse().getClinicListData().size(); i++) {
                            if (clinics.getResponse().getClinicListData().get(i).getId().equals(selectedClinic.getId())) {
                                spnselectclinic.setSelection(i);
                                getavailabletimeslotWS();
                                break;
                            }
                        }
                    }
                } else {
                    // A reply without clinic data closes the screen.
                    finish();
                }
            } catch (Exception e) {
                // Any exception while filling the spinner is only logged.
                Logger.d("ERR", e.toString());
            }
        }
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_APPT) {
            if (response != null) {
                try {
                    GenericResponse genericResponse = (GenericResponse) response;
                    if (genericResponse != null && genericResponse.getResponse() != null) {
                        if (genericResponse.getResponse().getStatus() == 1) {
                            // The success alert carries APPOINTMENT_BOOK_SUCCESS, so pressing OK
                            // reaches onOk and closes the screen. A failure shows the server
                            // message in upper case and keeps the screen open.
                            AlertHelper.Alert(getString(R.string.success), genericResponse.getResponse().getMessage().toUpperCase(), this, this, APPOINTMENT_BOOK_SUCCESS);
                        } else {
                            AlertHelper.Alert(getString(R.string.error), genericResponse.getResponse().getMessage().toUpperCase(), this);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_RESCHEDULE_APPT) {
            if (response != null) {
                try {
                    GenericResponse genericResponse = (GenericResponse) response;
                    if (genericResponse != null && genericResponse.getResponse() != null) {
                        if (genericResponse.getResponse().getStatus() == 1) {
                            // After a successful reschedule, DisplayActivity shows the confirm
                            // layout filled from rescheduleBundle, and this screen closes.
                            Intent intent = new Intent(this, DisplayActivity.class);
                            intent.putExtra("layout", R.layout.dialog_reschedule_confirm);
                            intent.putExtra("bundle", rescheduleBundle);
                            startActivity(intent);
                            finish();
                        } else {
                            AlertHelper.Alert(getString(R.string.error), genericResponse.getResponse().getMessage().toUpperCase(), this);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }


        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_AVAILABLE_SLOTS_BY_DATE) {
            // A null reply or a null inner response leaves the previous adapter and time as they
            // were.
            timeslots = (AvailableTimeSlotsModel) response;
            Log.e("available slots outer", "" + (timeslots != null ? timeslots.getResponse() : null));
            if (timeslots != null && timeslots.getResponse() != null) {
                if (timeslots.getResponse().getStatus() == 1) {
                    Log.e("available slots", timeslots.getResponse().toString());
                    timeslotadapter = new AvailableTimeSlotsAdapter(this, timeslots.getResponse().getSlots());
                } else {
                    // The slots and the time picked for the date before do not hold for this one.
                    timeslotadapter = null;
                    txtTimeofAppointment.setText("");
                }
            }

        }
    }

    /**
     * A clinic pick records its id in clinic_id; slots are not refetched here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("DATA", "called");
        switch (parent.getId()) {
            case R.id.spnselectclinic:
                if (clinics != null && position <= clinics.getResponse().getClinicCount()) {
                    Log.d("DATA", "called");
                    spnselectclinic.setSelection(position);
                    cliniclist = (ClinicListData) parent.getItemAtPosition(position);
                    clinic_id = cliniclist.getId();
                }
                break;
            case R.id.spnGender:
                spnGender.setSelection(position);
                break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Only closes the progress dialog, without a message; the form stays as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        Methods.closeProgressDialog();
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    @Override
    public void onOk(int alertCode) {
        // Only the booking success alert closes the screen; other alerts leave it open.
        if (alertCode == APPOINTMENT_BOOK_SUCCESS) {
            finish();
        }
    }

    @Override
    public void onCancel(int alertCode) {

    }
}
