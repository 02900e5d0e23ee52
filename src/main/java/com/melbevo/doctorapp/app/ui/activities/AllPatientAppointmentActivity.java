/*
 * Loads the appointments of one patient for the signed-in doctor and lists them. onCreate builds
 * the views and an adapter over an empty list, then posts one request whose parameters come from
 * stored preferences. onResponse appends the returned appointments to that same list and asks the
 * adapter to redraw. The progress dialog opened before the request is closed in onErrorResponse
 * and in every branch that handles this screen's request code. The intent must carry extras,
 * because the name label reads "patient_name" from them without a null check.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.AllPatientAppointmentAdapter;
import com.melbevo.doctorapp.app.interfaces.PatientSelectedInterface;
import com.melbevo.doctorapp.app.models.PatientAppointmentPojo;
import com.melbevo.doctorapp.app.models.PatientAppointmentsData;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllPatientAppointmentActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {

    public AllPatientAppointmentAdapter allPatient;
    private ListView lstAllPatientListAppointment;
    private EditText edtsearch;
    private TextView lblDoctorName;
    private String strPatientList = "";
    private Button btnDone;
    private PatientSelectedInterface patientSelectedInterface;
    /**
     * Each instance has its own list. onCreate creates it before building the adapter, so the
     * adapter always holds the list that this instance's responses fill.
     */
    private ArrayList<PatientAppointmentsData> appointments;
    private static PatientSelectedInterface patientSelected;

    /**
     * The request is queued before setAdapter is called, and that order does no harm. The reply is
     * handled later in onResponse, which fills the same list object the adapter already holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_appointment_list);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();

        lblDoctorName = (TextView) findViewById(R.id.lblDoctorName);
        mActionBar.setTitle("Appointment");
        appointments = new ArrayList<>();
        lblDoctorName.setText(bundle.getString("patient_name"));
        lstAllPatientListAppointment = (ListView) findViewById(R.id.lstPatientAppointment);
        allPatient = new AllPatientAppointmentAdapter(AllPatientAppointmentActivity.this, R.layout.all_patient_list_items, appointments);
        btnDone = (Button) findViewById(R.id.btnDone);
        edtsearch = (EditText) findViewById(R.id.edtsearch);

        callPatientAppointment();


        lstAllPatientListAppointment.setAdapter(allPatient);


    }

    /**
     * Sends doctor_id and patient_id, both read from preferences; patient_id is stored under the
     * key PatientProfileAcitivity.PATIENT_ID. When the device is offline, no request is made and
     * only an alert is shown, so the list stays empty.
     */
    private void callPatientAppointment() {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<PatientAppointmentPojo> patientAppointmentRequest = new EntityRequest<>(Request.Method.POST,
                    ConstantValues.WebServices.ViewReport.WEB_PATIENT_APPOINTMENT, this, this, ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_APPOINTMENT, PatientAppointmentPojo.class);
            Map<String, String> paramList = new HashMap<>();
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);
            paramList.put("doctor_id", preferenceHelper.getString("doctor_id"));
            paramList.put("patient_id", preferenceHelper.getString(PatientProfileAcitivity.PATIENT_ID));
            patientAppointmentRequest.setParams(paramList);
            // Each attempt gets a 30 s timeout, and up to 3 retries are allowed. With a backoff
            // multiplier of 1.0 the timeout does not grow, so the user can wait through four
            // attempts, about 120 s, behind the progress dialog.
            patientAppointmentRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(patientAppointmentRequest);
            Log.d("Volley Request:", "User patient appointment added in Queue" + " " + Methods.logRequest(paramList));

        } else
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);

    }


    /**
     * Closes the dialog opened in callPatientAppointment and shows a generic error toast. The
     * message is logged only when Volley supplied one, because Log.e rejects a null message.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, int i) {
        Methods.closeProgressDialog();
        if (volleyError.getMessage() != null)
            Log.e("Volley ERROR", volleyError.getMessage());
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {

        // Null replies, and replies for other request codes, are ignored here.
        if (response != null && ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_PATIENT_APPOINTMENT == requestCode) {
            // Any exception while reading the reply lands in the catch, which closes the dialog
            // and shows the generic error toast. Two examples are a null status and a null
            // appointment list handed to addAll.
            try {
                final PatientAppointmentPojo patientAppointment = (PatientAppointmentPojo) response;

                // "1" marks success. Results are appended to this instance's list, then the adapter
                // is told to redraw.
                if (patientAppointment.getStatus().equals("1")) {

                    // The list is appended to, not replaced. onCreate issues the request only
                    // once, so the list holds the appointments of one reply.
                    appointments.addAll(patientAppointment.getAppointments());
                    allPatient.notifyDataSetChanged();
                    Methods.closeProgressDialog();

                } else {

                    // For any status other than "1", the server's message is shown and the list
                    // stays as it was.
                    Methods.toastShort(patientAppointment.getMessage(), this);
                    Methods.closeProgressDialog();

                }

            } catch (Exception e) {
                e.printStackTrace();
                Methods.closeProgressDialog();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
            }
        }
    }

    @Override
    public void onResponseHeaders(Map map, int i) {

    }

    /**
     * The action-bar up arrow acts like the back button; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
