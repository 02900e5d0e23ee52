/*
 * Lets the doctor block a span of time by choosing a start and an end date and time, then posting
 * them to the block-appointment service. Tapping one of the four fields opens a date or time
 * picker and sets flag: true for a from field, false for a to field. The picker's callback,
 * onDateSet or onTimeSet, writes the chosen value into the field that flag selects. Date pickers
 * and time pickers share this one flag, which is saved across recreation. The Block button builds
 * the request from the fields' text, and a reply with status 1 shows the server message and closes
 * the screen.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.melbevo.doctorapp.app.adapters.ClinicSpinnerWhiteAdapter;
import com.melbevo.doctorapp.app.models.BlockAppointmentModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BlockAppointmentActivity extends BaseActivity implements
        View.OnClickListener, Response.ErrorListener, Response.Listener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener, TimePickerDialog.OnTimeSetListener {
    TextView txtDateFrom, txtDateTo, txtTimeFrom, txtTimeTo;
    Button btnBlock;
    BlockAppointmentModel model;
    private String date;
    private String time;
    private int selectedHour;
    private int selectedMinute;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Null until a field is tapped. true sends the next picker result to a from field and false
     * sends it to a to field; onDateSet and onTimeSet unbox it.
     */
    private Boolean flag;
    private String TAG = "blockappointment";
    ClinicSpinnerWhiteAdapter clinicListSpinnerAdapter;
    ClinicListData cliniclist;
    ClinicListModel clinics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_appointment);
        getSupportActionBar().setTitle(R.string.title_block_appt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_nav_default)));
        initview();
        // A picker left open across a rotation still needs to know which field it fills.
        if (savedInstanceState != null) {
            flag = (Boolean) savedInstanceState.getSerializable("flag");
        }
    }

    /**
     * A Serializable entry lets flag be saved even while it is still null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("flag", flag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initview() {
        txtDateFrom = (TextView) findViewById(R.id.txt_dateFrom);
        txtDateTo = (TextView) findViewById(R.id.txt_dateTo);
        txtTimeFrom = (TextView) findViewById(R.id.txt_timeFrom);
        txtTimeTo = (TextView) findViewById(R.id.txt_timeTo);
        btnBlock = (Button) findViewById(R.id.btnBlock);

        txtDateFrom.setOnClickListener(this);
        txtDateTo.setOnClickListener(this);
        txtTimeFrom.setOnClickListener(this);
        txtTimeTo.setOnClickListener(this);
        btnBlock.setOnClickListener(this);
    }

    private void fetchClinic() {
        if (NetworkHelper.isOnline(this)) {
            fetchAllClinicWs(getHelper().getString("doctor_id"), this, this);
        } else {
            AlertHelper.Alert(getString(R.string.check_internet), this);
        }
    }

    /**
     * show only schedules the dialog, and its callback runs only once the user confirms, after
     * this method has returned. So setting flag after the call still takes effect before the value
     * is written.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_dateFrom:
                openDateselectionDialog();
                flag = true;
                break;
            case R.id.txt_dateTo:
                openDateselectionDialog();
                flag = false;
                break;
            case R.id.txt_timeFrom:
                opentimeselectionDialog();
                flag = true;
                break;
            case R.id.txt_timeTo:
                opentimeselectionDialog();
                flag = false;
                break;
            case R.id.btnBlock:
                Log.e(TAG, "button clicked");
                callblockappointmentWS();
                break;

            default:
                break;
        }

    }

    /**
     * As a public static nested class it can be rebuilt by the framework after a configuration
     * change. The cast requires the host activity to implement OnDateSetListener, which this
     * activity does. The picker opens on today's date.
     */
    public static class Datepickerfragment extends DialogFragment {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calender = Calendar.getInstance();
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            int day = calender.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(),
                    (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }

    }


    private void openDateselectionDialog() {
        DialogFragment newdialogfrag = new Datepickerfragment();
        newdialogfrag.show(getFragmentManager(), "DateSelector");

    }

    /**
     * DatePickerDialog counts months from 0, so 1 is added. Month and day each pass through
     * DateUtils.getZeroFormatted, and the parts are joined with hyphens as year-month-day. The
     * same text is set as both the label and the tag of the chosen view.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear + 1;
        selectedYear = year;
        date = selectedYear + "-" + DateUtils.getZeroFormatted(selectedMonth)
                + "-" + DateUtils.getZeroFormatted(selectedDay);
        Log.e("datesetlistener", "entered : " + date);
        if (flag) {
            Log.e("if", "entered : " + date);
            txtDateFrom.setText(date);
            txtDateFrom.setTag(date);
        } else {
            Log.e("else if", "entered : " + date);
            txtDateTo.setText(date);
            txtDateTo.setTag(date);
        }

    }


    /**
     * Opens on the current hour and minute in 12-hour display, since the last argument is false.
     * onTimeSet still receives the hour on the 0–23 scale.
     */
    public static class Timepickerfragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar calender = Calendar.getInstance();
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            int minute = calender.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(),
                    (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute, false);
        }

    }

    private void opentimeselectionDialog() {
        DialogFragment timedialogfrag = new Timepickerfragment();
        timedialogfrag.show(getFragmentManager(), "TimeSelector");

    }

    /**
     * Hour and minute each pass through DateUtils.getZeroFormatted and are joined with a colon.
     * The result becomes the text and tag of the from or to time view, as flag selects.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        selectedMinute = minute;
        selectedHour = hourOfDay;
        String time = DateUtils.getZeroFormatted(selectedHour)
                + ":" + DateUtils.getZeroFormatted(selectedMinute);
        if (flag) {
            txtTimeFrom.setText(time);
            txtTimeFrom.setTag(time);
        } else {
            txtTimeTo.setText(time);
            txtTimeTo.setTag(time);
        }

    }

    /**
     * The parameters are built before the network is checked. Start and end are each the shown
     * date text, a space, the shown time text and ":00" for seconds, so a time shown as 14:30 is
     * sent as "... 14:30:00". A field never picked sends whatever text the layout gave it.
     * clinic_id is sent as the literal "0".
     */
    public void callblockappointmentWS() {
        Log.e(TAG, "webservice entered");
        Map<String, String> params = new HashMap<>();
        PreferenceHelper helper = new PreferenceHelper(this);
        params.put("doctor_id", helper.getString("doctor_id"));
        params.put("clinic_id", "0");
        params.put("start_date_time", txtDateFrom.getText().toString() + " " + txtTimeFrom.getText().toString() + ":00");
        params.put("end_date_time", txtDateTo.getText().toString() + " " + txtTimeTo.getText().toString() + ":00");


        Log.e(TAG, "params.." + params);
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<BlockAppointmentModel> blockappointmentrequest = new EntityRequest<BlockAppointmentModel>(
                    Request.Method.POST, ConstantValues.WebServices.BlockAppointmentWS.WEB_SERVICE_URL, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_BLOCK_APPT, BlockAppointmentModel.class);
            blockappointmentrequest.setParams(params);
            // Each attempt times out after 30 s, and up to 3 retries may follow. The timeout does
            // not grow, because the multiplier is 1.0.
            blockappointmentrequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(blockappointmentrequest);
            Log.e(TAG, "websrvice called");
            Log.d("Volley Request:", "Login Request added in Queue");

        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }

    }

    /**
     * The dialog is closed first, for every request code. Success needs a non-null model, a
     * non-null inner response and status 1; then the server message is toasted and the screen
     * finishes. A failure that carries a message shows that message. A null model or a null inner
     * response shows nothing.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_BLOCK_APPT) {
            Log.e(TAG, "on response");
            model = (BlockAppointmentModel) response;
            if (model != null && model.getResponse() != null && model.getResponse().getStatus() == 1) {
                Log.e(TAG, "response..." + model.getResponse());
                Methods.toastShort(model.getResponse().getMessage(), this);
                this.finish();

            } else {
                Log.e(TAG, "some error..." + (model != null ? model.getResponse() : null));
                if (model != null && model.getResponse() != null) {
                    Methods.toastShort(model.getResponse().getMessage(), this);
                }
            }

        }

    }

    @Override
    public void onResponseHeaders(Map map, int i) {

    }

    /**
     * Only closes the progress dialog. No message is shown, and the screen stays open with the
     * entered values in place.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, int i) {
        Methods.closeProgressDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long arg) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
