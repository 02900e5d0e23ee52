/*
 * Lists the logged-in doctor's patients, fetched by a POST to the patient web service, and filters
 * them as the user types. When the screen is started with the request_code extra
 * LIST_TYPE_PATIENTS it works in pick mode and returns a tapped patient to the caller as a result.
 * onResume either refetches through callPatientListWs or reloads the copy cached in App, as
 * onRestart decided. onResponse fills patientslistdata, caches it in App and builds a new
 * PatientsAdapter over it. In pick mode a patient created in AddPatientActivity comes back as
 * patientIdAdded, so the next successful fetch can find that patient and hand it straight back.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.App;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.PatientsAdapter;
import com.melbevo.doctorapp.app.interfaces.AlertListener;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.models.PatientListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PatientListingActivity extends BaseActivity implements AlertListener, Response.Listener, Response.ErrorListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the no-patients alert; onOk and onCancel check it to tell this alert's
     * answer apart from others.
     */
    static final int NO_PATIENT_FOUND = 123;
    private static final String TAG = "PatientListingActivity";

    /**
     * Backing list handed to PatientsAdapter; after onCreate it is cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<PatientListData> patientslistdata;
    private EditText edtSearch;
    private TextView txtAddPatient;
    private ListView listPatients;
    private PatientsAdapter patientsadap;

    /**
     * Set once a pick-mode fetch succeeds; onItemClick only returns a patient while it is true,
     * and the adapter is given its negation.
     */
    boolean selectPatient = false;
    /**
     * Id of a patient just created through AddPatientActivity; 0 means none, which is also
     * getIntExtra's default when the result carries no patient_id.
     */
    int patientIdAdded = 0;
    /**
     * Chooses in onResume between reusing App's cached list (true) and calling the web service
     * (false); it starts false, and onRestart is not called on first creation, so the first
     * onResume always fetches.
     */
    private boolean isBackPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_listing);
        getSupportActionBar().setTitle(R.string.text_patient);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_nav_default)));

        listPatients = (ListView) findViewById(R.id.listPatients);
        listPatients.setTextFilterEnabled(true);
        edtSearch = (EditText) findViewById(R.id.edtsearch);
        txtAddPatient = (TextView) findViewById(R.id.txtaddPatient);
        txtAddPatient.setOnClickListener(this);
        patientslistdata = new ArrayList<PatientListData>();
        // Each keystroke filters through the adapter with the text lower-cased in the default
        // locale, and an empty field passes an empty string; nothing happens until onResponse has
        // created patientsadap.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (patientsadap != null) {
                    if (edtSearch.getText().toString().length() > 0) {
                        String text = edtSearch.getText().toString().toLowerCase(Locale.getDefault());
                        patientsadap.filter(text);
                    } else {
                        patientsadap.filter("");
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the user comes back to this screen, before onResume. Without a
        // request_code extra, for example after AddPatientActivity was opened with plain
        // startActivity, the cached list is reused. In pick mode the list is always refetched,
        // which is what lets onResponse return a newly added patient.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("request_code")) {
            isBackPress = false;
        } else {
            isBackPress = true;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackPress) {
            // When App holds no list, the current rows are left as they are.
            if (App.getPatientListData() != null) {
                patientslistdata.clear();
                patientslistdata.addAll(App.getPatientListData());
            }
        } else {
            callPatientListWs();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without calling setResult, so a caller in pick mode receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the doctor_id stored in preferences. With Volley's DefaultRetryPolicy each retry adds
     * timeout × multiplier, so the attempts wait 30, 60, 120 and 240 s. The progress dialog opened
     * here is closed in onResponse or onErrorResponse.
     */
    public void callPatientListWs() {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<PatientListModel> patientListRequest = new EntityRequest<PatientListModel>(Request.Method.POST, ConstantValues.WebServices.GetAllPatientsWS.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_ALL_PATIENTS, PatientListModel.class);
            Map<String, String> paramList = new HashMap<String, String>();
            // doctor_id is read from preferences each time a request is built and is the only POST
            // parameter.
            paramList.put("doctor_id", new PreferenceHelper(PatientListingActivity.this).getString("doctor_id"));
            patientListRequest.setParams(paramList);
            patientListRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(patientListRequest);
            Log.d("Volley Request:", "PATIENTLIST Request added in Queue " + "" + Methods.logRequest(paramList));

        } else {
            // Offline, no request is queued and no progress dialog opens; the list keeps whatever
            // it held.
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    @Override
    public void onClick(View v) {
        // In pick mode the new patient is created for a result, so onActivityResult can record its
        // id; otherwise AddPatientActivity is started plainly. A request_code other than
        // LIST_TYPE_PATIENTS starts nothing. In every case the typed search goes out as searchName
        // and the field is then cleared, which through the watcher filters with an empty string.
        if (v.getId() == txtAddPatient.getId()) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("request_code")) {
                switch (bundle.getInt("request_code")) {
                    case ConstantValues.Commons.LIST_TYPE_PATIENTS:
                        Intent intent = new Intent(this, AddPatientActivity.class);
                        intent.putExtra("request_code", ConstantValues.Commons.ADD_PATIENTS_RETURN);
                        intent.putExtra("searchName", edtSearch.getText().toString());
                        startActivityForResult(intent, ConstantValues.Commons.ADD_PATIENTS_RETURN);
                        break;
                }
            } else {
                Intent intent = new Intent(this, AddPatientActivity.class);
                intent.putExtra("searchName", edtSearch.getText().toString());
                startActivity(intent);
            }
            edtSearch.setText("");
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Any Volley error only closes the dialog and shows a toast; the list is not touched.
        Methods.closeProgressDialog();
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        // Null responses and other request codes are ignored once the dialog is closed. Status 1
        // means success, and any other status shows the no-patients alert.
        if (ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_ALL_PATIENTS == requestCode && response != null) {
            Log.d(TAG, "PatientList Response " + new Gson().toJson(response));
            PatientListModel patientListModel = (PatientListModel) response;
            if (patientListModel.getResponse().getStatus() == 1) {
                Log.d(TAG, "Setting clinic list.");
                patientslistdata.clear();
                // The fresh list is cached in App, so a later onResume reached without
                // request_code can show it without a network call.
                App.setPatientListData(patientListModel.getResponse().getPatientlistdata());
                patientslistdata.addAll(patientListModel.getResponse().getPatientlistdata());
                Bundle b = getIntent().getExtras();
                if (b != null && b.containsKey("request_code")) {
                    if (b.getInt("request_code") == ConstantValues.Commons.LIST_TYPE_PATIENTS) {
                        listPatients.setOnItemClickListener(this);
                        selectPatient = true;
                    }
                }
                // A new adapter is built on each successful fetch, and its last argument is true
                // outside pick mode. The item listener below is set in both modes; onItemClick
                // itself checks selectPatient.
                patientsadap = new PatientsAdapter(this, R.layout.row_patients, patientslistdata, (selectPatient ? false : true));
                listPatients.setAdapter(patientsadap);
                listPatients.setOnItemClickListener(this);

                // A patient was just added: return it to the caller
                if (patientIdAdded != 0){
                    // Worked case: AddPatientActivity returns patient_id 57, onResume refetches,
                    // and here the row whose getPatientid() is 57 is sent back with RESULT_OK. If
                    // no row matches, the screen stays open.
                    for (PatientListData patientListData : patientslistdata) {
                        if (patientListData.getPatientid() == patientIdAdded) {
                            Intent intent = new Intent();
                            intent.putExtra(PatientListData.class.getName(), patientListData);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        }
                    }
                }
            } else {
                Methods.closeProgressDialog();
                // OK on this alert reaches onOk and cancel reaches onCancel with NO_PATIENT_FOUND,
                // which opens the add-patient flow or closes the screen.
                AlertHelper.Alert("No patients", "You do not have any patients. Please add a new patient", this, this, NO_PATIENT_FOUND);
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Taps do nothing outside pick mode; the chosen row is returned under PatientListData's
        // class name, the same key used for a newly added patient.
        if (position < patientslistdata.size() && selectPatient) {
            PatientListData patientListData = patientslistdata.get(position);
            Intent intent = new Intent();
            intent.putExtra(PatientListData.class.getName(), patientListData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered before onResume, so the id stored here is already set when the
        // refetch that onResume starts comes back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstantValues.Commons.ADD_PATIENTS_RETURN:
                    patientIdAdded = data.getIntExtra("patient_id", 0);
                    break;
            }
        }
    }

    @Override
    public void onOk(int requestCode) {
        // Answering OK to the no-patients alert acts like a tap on the add-patient label.
        if (requestCode == NO_PATIENT_FOUND) {
            onClick(txtAddPatient);
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // Cancelling that alert closes the screen.
        if (requestCode == NO_PATIENT_FOUND) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
