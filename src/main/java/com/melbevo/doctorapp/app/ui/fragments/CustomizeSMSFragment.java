/*
 * Composes an SMS and sends it through a web service to every patient or to a chosen set. The
 * chosen recipients live in App's shared patient-list string. That string is cleared in onCreate,
 * read when the view is built and read again on send. Choosing patients fetches the first page of
 * all patients and opens AllPatientListFragment with them. The typed text is saved to preferences
 * on every change and restored when the view is rebuilt, so it survives the trip to the picker.
 * Both web replies arrive in onResponse, which tells them apart by request code.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.App;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues.WebServices.BannerWebService;
import com.melbevo.doctorapp.app.ConstantValues.WebServices.WebServiceRequestCodes;
import com.melbevo.doctorapp.app.models.AllPatientPojo;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Customized SMS: a typed text sent at once to all patients ("A") or to the patients chosen in
 * AllPatientListFragment (its "id#name#contact,..." string).
 */
public class CustomizeSMSFragment extends BaseFragment implements View.OnClickListener, Response.Listener,
        Response.ErrorListener {

    /**
     * Characters per SMS segment used by showSmsCount.
     */
    private static final int SMS_LENGTH = 160;

    private EditText edtDetails;
    private TextView msgCount, lblSelectedPatients;
    private RadioButton rbAllPatients, rbSelectedPatients;
    private Button btnChoosePatients, btnSend;

    public CustomizeSMSFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new visit starts with no chosen patients; returning from the picker keeps them.
        App.setPatientList("");
        // Clears the saved selection together with the selection string, so the picker also starts
        // empty.
        App.setPatientListSave(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_sms, container, false);
        // The host must be a BaseActivity with a support action bar. The title, colour and up
        // arrow are applied each time the view is built.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Customized SMS");

        edtDetails = (EditText) view.findViewById(R.id.edtDetails);
        msgCount = (TextView) view.findViewById(R.id.msgCount);
        lblSelectedPatients = (TextView) view.findViewById(R.id.lblSelectedPatients);
        rbAllPatients = (RadioButton) view.findViewById(R.id.rbAllPatients);
        rbSelectedPatients = (RadioButton) view.findViewById(R.id.rbSelectedPatients);
        btnChoosePatients = (Button) view.findViewById(R.id.btnChoosePatients);
        btnSend = (Button) view.findViewById(R.id.btnSend);

        btnChoosePatients.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        edtDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is stored under "custom_msg". onCreate does not clear that key, so
                // the text comes back after the picker and on later visits.
                getPrefHelper().addString("custom_msg", s.toString());
                showSmsCount(s.length());
            }
        });
        edtDetails.setText(getPrefHelper().getString("custom_msg"));
        // Shows the count for the restored text. Empty text still reads "1 SMS".
        showSmsCount(edtDetails.length());

        String patients = App.getPatientList();
        // A non-empty selection, for example after returning from the picker, restores the
        // selected-patients option. The count is the number of comma-separated entries, so
        // "12#Ann#555,14#Bob#556" gives "2 patient(s) selected".
        if (!TextUtils.isEmpty(patients)) {
            rbSelectedPatients.setChecked(true);
            lblSelectedPatients.setText(patients.split(",").length + " patient(s) selected");
        }
        return view;
    }

    private void showSmsCount(int length) {
        // Ceiling division by 160 with a floor of 1. For example, 0 gives 1, 160 gives 319/160 =
        // 1, 161 gives 320/160 = 2, and 321 gives 3.
        msgCount.setText(Math.max(1, (length + SMS_LENGTH - 1) / SMS_LENGTH) + " SMS");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChoosePatients:
                // The selected-patients option is checked at once, before the patient fetch and
                // the picker.
                rbSelectedPatients.setChecked(true);
                callGetAllPatients();
                break;
            case R.id.btnSend:
                // The trimmed check rejects blank or whitespace-only text, but the untrimmed text
                // is what gets sent.
                if (edtDetails.getText().toString().trim().length() == 0) {
                    AlertHelper.Alert("Please enter the message.", getActivity());
                } else if (rbSelectedPatients.isChecked() && TextUtils.isEmpty(App.getPatientList())) {
                    AlertHelper.Alert("Please choose the patients.", getActivity());
                } else {
                    callSendCustomSms();
                }
                break;
        }
    }

    private void callGetAllPatients() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<AllPatientPojo> patientsRequest = new EntityRequest<AllPatientPojo>(Request.Method.POST,
                    BannerWebService.GET_ALL_PATIENT_LIST, this, this, WebServiceRequestCodes.GET_ALL_PATIENT,
                    AllPatientPojo.class);
            Map<String, String> paramList = new HashMap<String, String>();
            paramList.put(BannerWebService.DOCTOR_ID, getPrefHelper().getString("doctor_id"));
            // Only page "1" is requested, so the picker receives only the patients the service
            // returns on its first page.
            paramList.put(BannerWebService.PAGE_NO, "1");
            patientsRequest.setParams(paramList);
            patientsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(patientsRequest);
            Log.d("Volley Request:", "All patients Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    private void callSendCustomSms() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<CommunicationPojo> smsRequest = new EntityRequest<CommunicationPojo>(Request.Method.POST,
                    BannerWebService.SEND_CUSTOM_SMS, this, this, WebServiceRequestCodes.CUSTOMIZE_SMS,
                    CommunicationPojo.class);
            Map<String, String> paramList = new HashMap<String, String>();
            // The user id, doctor id and doctor name all come from stored preferences, not from
            // this screen.
            paramList.put(BannerWebService.USER_ID, getPrefHelper().getString("user_id"));
            paramList.put(BannerWebService.DOCTOR_ID, getPrefHelper().getString("doctor_id"));
            paramList.put(BannerWebService.DOCTOR_NAME, getPrefHelper().getString(LoginActivity.DOCTOR_NAME));
            paramList.put(BannerWebService.COMMUNICATION_TEXT, edtDetails.getText().toString());
            paramList.put(BannerWebService.COMMUNICATION_TYPE, "sms");
            paramList.put(BannerWebService.COMMUNICATION_RECIPIENTS,
                    rbAllPatients.isChecked() ? "A" : App.getPatientList());
            smsRequest.setParams(paramList);
            // Same policy as the patient fetch: 30 s, then 60, 120 and 240 s, over at most four
            // attempts.
            smsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(smsRequest);
            Log.d("Volley Request:", "Custom SMS Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Errors only close the dialog and log the message. The typed text and the selection stay,
        // so the user can send again.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        // The dialog is closed first. Replies that arrive after the fragment has left its
        // activity, or null replies, are then dropped.
        if (response == null || getActivity() == null) {
            return;
        }
        if (WebServiceRequestCodes.GET_ALL_PATIENT == requestCode) {
            AllPatientPojo allPatientPojo = (AllPatientPojo) response;
            // Status is compared as the string "1". The picker opens only when at least one
            // patient came back, and otherwise a toast reports none.
            if (allPatientPojo.getAllPatient() != null && "1".equals(allPatientPojo.getAllPatient().getStatus())
                    && allPatientPojo.getAllPatient().getPatients() != null
                    && !allPatientPojo.getAllPatient().getPatients().isEmpty()) {
                Bundle bundle = new Bundle();
                // The patient list is handed to the picker as a Serializable under
                // "patient_details".
                bundle.putSerializable("patient_details", allPatientPojo.getAllPatient().getPatients());
                callNewFragement(new AllPatientListFragment(), R.id.package_container, bundle, true);
            } else {
                Methods.toastShort("No patients found.", getActivity());
            }
        } else if (WebServiceRequestCodes.CUSTOMIZE_SMS == requestCode) {
            CommunicationPojo responsePojo = (CommunicationPojo) response;
            // The server's message is shown whatever the status. Only status "1" leaves the screen
            // through the activity's back handling, and the saved text in preferences is kept.
            Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
            if ("1".equals(responsePojo.getResponse().getStatus())) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Response headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
}
