/*
 * Lets the user pick a report category and an optional date range, then posts them with the doctor
 * and patient ids to a report filter web service. On a success status it opens the medical record
 * screen with the returned files and closes itself. The date fields are filled by a picker dialog
 * fragment that writes straight into this activity's fields. The shared flag records which field
 * the picker fills, so it must be set before the picker returns a date. Network results come back
 * through the listener methods, which close the progress dialog before anything else.
 */
package com.melbevo.doctorapp.app.ui.activities;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.models.ViewReportPojoModel;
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
 * Serves as its own listener for clicks, the date picker, the spinner and network results, so all
 * of those callbacks share the fields below.
 */
public class AcitivityViewFilterReport extends BaseActivity implements Response.Listener, Response.ErrorListener,View.OnClickListener,DatePickerDialog.OnDateSetListener,AdapterView.OnItemSelectedListener
{
    private static final String TAG = AcitivityViewFilterReport.class.getSimpleName();
    private PreferenceHelper preferenceHelper;

    private TextView mTxtMyProfilePatientName;
    TextView txtDateFrom,txtDateTo,txtTimeFrom,txtTimeTo;
    Button btnApply;
    private Button btnClear;
    private int selectedHour,selectedMinute;
    private String time;
    /**
     * Selects the field the next picked date fills: true for From, false for To. It is null until
     * a date field is first tapped and is saved across recreation.
     */
    private Boolean flag;
    private String date;
    /**
     * Files from the last successful reply, handed on to the medical record screen.
     */
    public ArrayList<ViewReportFileDataModel> viewReportFileDataModel;
    private Spinner spCategory;
    public HashMap<String, String> params = new HashMap<>();
    private int selectedYear,selectedMonth,selectedDay;
    private String[] Category ={"","Prescription","X RAY","Lab Report"};
    private ArrayAdapter<String> categoryAdapter;
    private ListView mLstViewFilterReport;

    public static AcitivityViewFilterReport newInstance()
    {
        AcitivityViewFilterReport activity=new AcitivityViewFilterReport();
        return activity;
    }

    protected String strTime;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_datewise_view_report);
        initViews();
        // A date dialog left open across a rotation still needs to know which field it fills.
        if (savedInstanceState != null) {
            flag = (Boolean) savedInstanceState.getSerializable("flag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("flag", flag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews()
    {
        mTxtMyProfilePatientName=(TextView)findViewById(R.id.lblMyProfilPatientName);
        spCategory=(Spinner)findViewById(R.id.spnselectcategory);

        spCategory.setSelection(4);

        // The spinner shows the Category entries through a custom item layout; the text of the
        // selected entry is later sent as report_type.
        categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, Category);
        spCategory.setAdapter(categoryAdapter);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("DateWise View Report");

        preferenceHelper=new PreferenceHelper(this);
        // The patient name comes from preferences stored under the key
        // PatientProfileAcitivity.PATIENT_NAME.
        mTxtMyProfilePatientName.setText(preferenceHelper.getString(PatientProfileAcitivity.PATIENT_NAME));

        txtDateFrom=(TextView)findViewById(R.id.txt_dateFrom);
        txtDateTo=(TextView)findViewById(R.id.txt_dateTo);
        btnApply=(Button)findViewById(R.id.btnApply);
        btnClear=(Button)findViewById(R.id.btnClear);

        txtDateFrom.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        txtDateTo.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        Log.d("patient_name", preferenceHelper.getString("patient_name"));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txt_dateFrom:
                // The picker reports a date only after the user chooses one, so flag, set on the
                // next line, is already in place when the date is written.
                openDateselectionDialog();
                flag = true;
                break;
            case R.id.txt_dateTo:
                openDateselectionDialog();
                flag = false;
                break;
            case R.id.btnApply:
                callReportList();
                break;
            case R.id.btnClear:
                // Setting the same adapter again puts the spinner back on its first entry, so
                // Clear resets the category along with both dates.
                txtDateFrom.setText("");
                txtDateTo.setText("");
                spCategory.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Builds the filter request from preferences and the current UI state, shows the progress
     * dialog and queues the request. The reply arrives in onResponse or onErrorResponse under the
     * CONSTANT_PATIENT_REPORT_FILTER code. When offline, it only shows an alert.
     */
    private  void callReportList()
    {
        if (NetworkHelper.isOnline(AcitivityViewFilterReport.this)) {
            EntityRequest<ViewReportPojoModel> reportListRequest = new EntityRequest<ViewReportPojoModel>(Request.Method.POST, ConstantValues.WebServices.BannerWebService.PATIENT_REPORT_FILTER,
                    this, this, ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_REPORT_FILTER, ViewReportPojoModel.class);
            Map<String, String> paramList = new HashMap<>();
             PreferenceHelper prefernce=new PreferenceHelper(AcitivityViewFilterReport.this);
            paramList.put("user_type","2");
            paramList.put("doctor_id",prefernce.getString("doctor_id"));
            paramList.put("patient_id",prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
            // The category is read when Apply is pressed, not when the spinner changes, so the
            // empty selection handlers need no work.
            paramList.put("report_type",spCategory.getSelectedItem().toString());
            // Both date keys are sent as soon as either field has text. With only From filled,
            // to_report_date goes out blank; with both fields blank, neither key is sent.
            if (txtDateFrom.getText().toString().length() !=0 || txtDateTo.getText().toString().length() != 0) {
                paramList.put("from_report_date", txtDateFrom.getText().toString());
                paramList.put("to_report_date", txtDateTo.getText().toString());
            }

            reportListRequest.setParams(paramList);
            // Starts with a 30 second timeout and allows 3 retries. With Volley's default backoff
            // multiplier of 1, each retry doubles the timeout, so the attempts wait 30, 60, 120
            // and 240 seconds.
            reportListRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The dialog is shown before queuing because both result callbacks close it first.
            Methods.showProgressDialog(AcitivityViewFilterReport.this);
            VollyRequest.getRequestQueue(AcitivityViewFilterReport.this).add(reportListRequest);
            Log.d("Volley Request:", "Cancel Running  late in Queue "+Methods.logRequest(paramList));

        }else{
            AlertHelper.Alert(getResources().getString(R.string.error_internet), AcitivityViewFilterReport.this);
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        selectedDay = dayOfMonth;
        // DatePicker months run from 0 to 11, so December arrives as 11 and is stored as 12 before
        // zero padding.
        selectedMonth = monthOfYear+1;
        selectedYear = year;

        date=selectedYear + "-" + DateUtils.getZeroFormatted(selectedMonth) + "-"
                + DateUtils.getZeroFormatted(selectedDay);

        Log.e("datesetlistener","entered : "+date);
        // flag is unboxed here, so it must already be set by a date field tap: true writes the
        // From field, false the To field. The tag keeps the same yyyy-MM-dd text as the label.
        if (flag)
        {
            Log.e("if","entered : "+date);
            txtDateFrom.setText(date);
            txtDateFrom.setTag(date);
        }
        else
        {
            Log.e("else if","entered : "+date);
            txtDateTo.setText(date);
            txtDateTo.setTag(date);
        }
    }

    private void openDateselectionDialog() {
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Shows a 24-hour time picker that opens on the current time and writes the choice into
     * txtTime as hour and minute without padding, so 9 and 5 become "9:5". The method returns
     * strTime at once, before the user picks anything; the picked time reaches only txtTime.
     */
    public String getTime(final TextView txtTime)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(AcitivityViewFilterReport.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
            txtTime.setText(selectedHour+":"+selectedMinute);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
        return strTime;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Reads and writes the host activity's flag and date fields. The picker opens on today's date.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // The picker's month is zero-based, so one is added before the date is written.
            populateSetDate(yy, mm+1, dd);
        }

        public void populateSetDate(int year, int month, int day) {
            // The cast needs this activity as the host; any other host throws ClassCastException.
            AcitivityViewFilterReport activity = (AcitivityViewFilterReport) getActivity();
            // flag and the date fields belong to the host activity, so the choice made in onClick
            // decides which field gets this date.
            if (activity.flag)
            {
                Log.e("if","entered : "+activity.date);
                // Month and day are zero padded, so month 3, day 5 gives "-03-05" (yyyy-MM-dd).
                activity.txtDateFrom.setText(year+"-"+DateUtils.getZeroFormatted(month)+"-"+DateUtils.getZeroFormatted(day));
            }
            else
            {
                activity.txtDateTo.setText(year+"-"+DateUtils.getZeroFormatted(month)+"-"+DateUtils.getZeroFormatted(day));
            }
        }
    }
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflates the filter menu so that its filter item can be hidden on this screen.
        inflater.inflate(R.menu.filter, menu);
        // Hide the filter action
        menu.findItem(R.id.actionFilter).setVisible(false);
        (menu.findItem(R.id.actionFilter)).setVisible(false);
        return;
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestType) {
        Methods.closeProgressDialog();
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), AcitivityViewFilterReport.this);
    }

    @Override
    public void onResponse(Object response, int requestType) {
        Methods.closeProgressDialog();
        if(ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_REPORT_FILTER==requestType)
        {
            if (response!=null) {
                try {
                    ViewReportPojoModel vieReportPojoModel = (ViewReportPojoModel) response;
                    // Status is compared as the string "1"; any other value shows the server's
                    // message and keeps the user on this screen.
                    if(vieReportPojoModel.getResponse().getStatus().equals("1"))
                    {
                        viewReportFileDataModel = vieReportPojoModel.getResponse().getFile_data();
                        Bundle bundle = new Bundle();
                        // The key view_report must match the key ActivityMedicalRecordHome reads
                        // from its intent extras.
                        bundle.putSerializable("view_report", viewReportFileDataModel);
                        Intent intent=new Intent(AcitivityViewFilterReport.this, ActivityMedicalRecordHome.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here takes the filter screen off the stack, so going back from
                        // the records screen skips it.
                        finish();
                        Methods.toastShort(vieReportPojoModel.getResponse().getMessage(), AcitivityViewFilterReport.this);
                    }else{
                        Methods.toastShort(vieReportPojoModel.getResponse().getMessage(), AcitivityViewFilterReport.this);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Methods.toastLong(this.getResources().getString(R.string.error_webservice_response), AcitivityViewFilterReport.this);
                }

            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After going back, control still falls through to the superclass, whose result is
                // returned.
                onBackPressed();
                // app icon in action bar clicked; go back
                break;

        }
        return super.onOptionsItemSelected(item);
    }


}
