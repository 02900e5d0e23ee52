/*
 * Lists the doctor's clinics and lets the user open, add, edit or delete them. The list is loaded
 * once the view exists. It is loaded again after an add or edit screen returns RESULT_OK, and
 * after a delete the server confirms. List and delete replies both arrive in onResponse, which
 * tells them apart by request code. The adapter is given this fragment as its listener, and
 * onValueSubmissionCallback treats code 0 as edit and code 1 as delete.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ClinicListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnListItemSelected;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitListener;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.models.GenericResponse;
import com.melbevo.doctorapp.app.ui.activities.AddClinicActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.Values;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The doctor's clinics: tap opens the clinic through the host, the row icons edit or delete it,
 * and the add button opens the add-clinic screen.
 */
public class ClinicsListFragment extends BaseFragment implements Response.Listener, Response.ErrorListener,
        OnValueSubmitListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mLstClinics;
    private TextView mLblEmptyClinics;
    private Button mBtnAddClinic;

    private ClinicListAdapter clinicListAdapter;
    /**
     * The same list object the adapter was built with. onResponse refills it in place with clear
     * and addAll rather than replacing it, so the adapter keeps showing this instance.
     */
    private ArrayList<ClinicListData> clinicList;

    public ClinicsListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clinics_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, list and adapter must be set up before the first load is queued, because the
        // reply writes into clinicList, clinicListAdapter and mLstClinics.
        initViews(view);
        callClinicListWs(this, this);
    }

    private void initViews(View view) {
        mLstClinics = (ListView) view.findViewById(R.id.lstClinics);
        mLblEmptyClinics = (TextView) view.findViewById(R.id.lblEmptyClinics);
        mBtnAddClinic = (Button) view.findViewById(R.id.btnAddClinic);

        clinicList = new ArrayList<ClinicListData>();
        clinicListAdapter = new ClinicListAdapter(getActivity(), R.layout.row_my_clinic, clinicList, this);
        mLstClinics.setAdapter(clinicListAdapter);
        mLstClinics.setOnItemClickListener(this);
        mBtnAddClinic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddClinic) {
            Intent intent = new Intent(getActivity(), AddClinicActivity.class);
            intent.putExtra(ConstantValues.IntentExtraKeys.ACTION_TYPE, ConstantValues.IntentExtraKeys.TYPE_ADD_CLINIC);
            // Started from the fragment, not the activity, so the result comes back to this
            // fragment's onActivityResult under REQUEST_CODE_ADD_CLINIC.
            startActivityForResult(intent, ConstantValues.Commons.REQUEST_CODE_ADD_CLINIC);
        }
    }

    /**
     * position indexes clinicList directly, which holds the rows the adapter shows. The host
     * receives the clinic's id, not the row object.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MedicalRecordsActivity hosts this list too but does not open clinics.
        if (getActivity() instanceof OnListItemSelected) {
            ((OnListItemSelected) getActivity()).onListItemSelected(Values.CLINIC_LIST_ITEM, clinicList.get(position).getId());
        }
    }

    /**
     * clinicId is final because the delete dialog's anonymous listener uses it. Codes other than 0
     * and 1 are ignored.
     */
    @Override
    public void onValueSubmissionCallback(int code, final String clinicId) {
        if (code == 0) {
            Intent intent = new Intent(getActivity(), AddClinicActivity.class);
            intent.putExtra(ConstantValues.IntentExtraKeys.ACTION_TYPE, ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC);
            intent.putExtra("clinic_id", clinicId);
            startActivityForResult(intent, ConstantValues.Commons.REQUEST_CODE_EDIT_CLINIC);
        } else if (code == 1) {
            // Deletion needs confirmation. "No" has a null listener, so it only closes the dialog,
            // and the request is sent only from "Yes".
            new AlertDialog.Builder(getActivity())
                    .setMessage("Do you want to delete this clinic?")
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callDeleteClinicWs(clinicId);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .show();
        }
    }

    private void callDeleteClinicWs(String clinicId) {
        if (NetworkHelper.isOnline(getActivity())) {
            // RC_DELETE_CLINIC is the code onResponse checks to read this reply as a
            // GenericResponse rather than a clinic list.
            EntityRequest<GenericResponse> deleteRequest = new EntityRequest<GenericResponse>(Request.Method.POST,
                    ConstantValues.WebServices.DeleteClinicWs.WEB_SERVICE_URL, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_DELETE_CLINIC, GenericResponse.class);

            Map<String, String> paramList = new HashMap<>();
            paramList.put(ConstantValues.WebServices.DeleteClinicWs.KEY_CLINIC_ID, clinicId);
            paramList.put(ConstantValues.WebServices.DeleteClinicWs.KEY_DOCTOR_ID, getPrefHelper().getString("doctor_id"));
            deleteRequest.setParams(paramList);
            // 30 s first timeout, up to 3 retries, backoff multiplier 1. Volley grows the timeout
            // by timeout times the multiplier on each retry, so the attempts wait 30, 60, 120 and
            // 240 s.
            deleteRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            // The progress dialog opens only when a request is actually queued. onResponse and
            // onErrorResponse each close it.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(deleteRequest);
            Log.d("Volley Request:", "Delete clinic Request added in Queue " + Methods.logRequest(paramList));
        } else {
            // Offline: only an alert is shown. No progress dialog opens and nothing is queued.
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add or edit reloads the list. A cancelled screen, or another request
        // code, leaves it as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == ConstantValues.Commons.REQUEST_CODE_ADD_CLINIC
                || requestCode == ConstantValues.Commons.REQUEST_CODE_EDIT_CLINIC)) {
            callClinicListWs(this, this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // A failed request only closes the dialog and logs the message, so the list stays
        // unchanged and the user sees no error.
        Methods.closeProgressDialog();
        if (error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        // The dialog is closed first so it never stays open. After that, nothing is done if the
        // fragment has lost its activity or the reply is null.
        if (response == null || getActivity() == null) {
            return;
        }
        try {
            if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST) {
                ClinicListModel clinicListModel = (ClinicListModel) response;
                if (clinicListModel.getResponse() != null) {
                    // The list is cleared whenever a response body exists. For example, status 0
                    // or null clinic data leaves the list empty, and the empty label then shows.
                    clinicList.clear();
                    if (clinicListModel.getResponse().getStatus() == 1
                            && clinicListModel.getResponse().getClinicListData() != null) {
                        clinicList.addAll(clinicListModel.getResponse().getClinicListData());
                    }
                    clinicListAdapter.notifyDataSetChanged();
                    // The empty view is attached only after a list reply, so the "no clinics"
                    // label is tied to the list only once an answer has come.
                    mLstClinics.setEmptyView(mLblEmptyClinics);
                }
            } else if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_DELETE_CLINIC) {
                GenericResponse deleteResponse = (GenericResponse) response;
                if (deleteResponse.getResponse() != null) {
                    // The server's message is toasted whatever the status. Only status 1 triggers
                    // a reload, so the deleted row disappears only after the server confirms.
                    Methods.toastShort(deleteResponse.getResponse().getMessage(), getActivity());
                    if (deleteResponse.getResponse().getStatus() == 1) {
                        callClinicListWs(this, this);
                    }
                }
            }
        } catch (Exception e) {
            // A cast failure or a missing field in the reply ends here and shows a generic
            // web-service error toast instead of crashing.
            e.printStackTrace();
            Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    /**
     * Response headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
}
