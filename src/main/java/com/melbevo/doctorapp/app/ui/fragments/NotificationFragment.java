/*
 * Lets the user pick one occasion from a list fetched from the server, then turn a patient
 * notification for it on or off. getInstance hands out one shared instance, so onCreateView resets
 * the toggle and selection on every visit, sets up the action bar and requests the occasion list.
 * Both requests report back to onResponse and onErrorResponse with this fragment as listener and
 * are told apart by request code. The listing answer is drawn by ResponseOccation; tapping a row
 * clears every check flag, marks that row, records its text in strOccasion and redraws the list.
 * Save posts to the add or delete endpoint, depending on the toggle.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.CommunicationDataModel;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.models.CommunicationResponseModule;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

public class NotificationFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Holds the instance handed out by getInstance; it lives as long as the class is loaded.
     */
    private static NotificationFragment notificationFragment;
    private LinearLayout lstOccation;
    private ViewHolder viewHolder;
    private PreferenceHelper preferenceHelper;
    private Button btnSave;
    private ToggleButton toggle;
    private String strOccasion;
    private boolean checkedTrue;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static NotificationFragment getInstance(Context contex) {
        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
        }
        return notificationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment, container, false);
        lstOccation = (LinearLayout) view.findViewById(R.id.lstOccation);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // Assumes the host is a BaseActivity with a support action bar; the bar is recoloured and
        // retitled each time the view is built.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        toggle = (ToggleButton) view.findViewById(R.id.toggle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notifications");
        // Kept as a field, but callNotification builds its own helper.
        preferenceHelper = new PreferenceHelper(getActivity());
        // A fragment kept by getInstance starts each visit with the new toggle off and no occasion
        // chosen.
        checkedTrue = false;
        strOccasion = null;
        btnSave.setOnClickListener(this);
        // Mirrors the toggle into checkedTrue, which onClick reads to pick the endpoint.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedTrue = true;
                } else {
                    checkedTrue = false;
                }
            }
        });
        // The list is fetched again on every view creation, replacing any earlier selection.
        callOccationListing();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here after a toast, so it is not passed on to the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Nothing is sent until an occasion has been tapped.
                if (strOccasion == null) {
                    Methods.toastShort("Please select occasion", getActivity());
                    break;
                }
                // Toggle on posts to the add endpoint, toggle off to the delete endpoint; both
                // carry the same parameters.
                if (checkedTrue) {
                    callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_ADD);
                } else {
                    callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_DELETE);
                }
                break;
        }
    }

    /**
     * Builds and queues a POST to the given endpoint, tagged with the PATIENT_NOTIFICATION request
     * code; when offline it only shows an alert.
     */
    private void callNotification(String webNotification) {
        if (NetworkHelper.isOnline(getActivity())) {
            // Initialize a new EntityRequest.
            EntityRequest<CommunicationPojo> clinicDetailsRequest = new EntityRequest<CommunicationPojo>(Request.Method.POST,
                    webNotification,
                    this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.PATIENT_NOTIFICATION,
                    CommunicationPojo.class);
            // patient_id is read under the PatientProfileAcitivity.PATIENT_ID key. occasion_name
            // is the list entry last tapped.
            Map<String, String> paramList = new HashMap<>();
            // A fresh helper reads the same stored values as the field would.
            PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("patient_id", preferenceHelper.getString(PatientProfileAcitivity.PATIENT_ID));
            paramList.put("communication_name", "occasions");
            paramList.put("occasion_name", strOccasion);
            clinicDetailsRequest.setParams(paramList);
            // A 30 s first timeout, up to 3 retries and multiplier 1.0: each retry doubles the
            // timeout, so attempts wait 30, 60, 120 and 240 s.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0F));
            //showing the progress dialog
            Methods.showProgressDialog(getActivity());
            // Add the request to the RequestQueue.
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            // Methods.logRequest turns the parameter map into text for the debug log.
            Log.d("Volley Request:", "Occation added in Queue " + Methods.logRequest(paramList));
        } else {
            //no internet
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * Requests the occasion list with no parameters, tagged with CONSTANT_OCCATION_LISTING so
     * onResponse can route it.
     */
    private void callOccationListing() {
        if (NetworkHelper.isOnline(getActivity())) {
            // Initialize a new EntityRequest.
            EntityRequest<CommunicationPojo> clinicDetailsRequest = new EntityRequest<CommunicationPojo>(Request.Method.POST,
                    ConstantValues.WebServices.BannerWebService.OCCATION_LISTING,
                    this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_OCCATION_LISTING,
                    CommunicationPojo.class);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0F));
            //showing the progress dialog
            Methods.showProgressDialog(getActivity());
            // Add the request to the RequestQueue.
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
        } else {
            //no internet
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // The toast needs getResources, which requires an attached fragment, so it is shown only
        // when isAdded is true.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int type) {
        if (response != null) {
            // The dialog closes only when a non-null response arrives.
            Methods.closeProgressDialog();
            // The user has left the screen: there is nothing to show the answer on.
            if (getActivity() == null) {
                return;
            }
            // A listing answer with a status other than "1" shows nothing and leaves the list
            // unchanged.
            if (ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_OCCATION_LISTING == type) {
                CommunicationPojo communication = (CommunicationPojo) response;
                if (communication.getResponse().getStatus().equals("1")) {
                    ResponseOccation(communication.getResponse());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.PATIENT_NOTIFICATION == type) {
                // Success and failure both show the server's message; the status only picks the
                // branch.
                CommunicationPojo responsePojo = (CommunicationPojo) response;
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                }
            }
        }

    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    /**
     * Rebuilds the occasion list; tapping an entry selects it and redraws the list.
     */
    public void ResponseOccation(final CommunicationResponseModule communicationResponseModule) {
        // Removing the old rows first lets this method be called again to redraw the list after a
        // tap.
        if (lstOccation != null) {
            lstOccation.removeAllViews();
        }
        for (int i = 0; i < communicationResponseModule.getData().size(); i++) {

            final CommunicationDataModel communicationDataModel = communicationResponseModule.getData().get(i);
            // convertView is always null here, so each row is freshly inflated and starts in its
            // unselected look.
            View v = getViewOccation(0, null, null, communicationResponseModule.getData().get(i));
            final LinearLayout layoutOccationName = (LinearLayout) v.findViewById(R.id.layoutOccationName);
            final TextView lblOccationName = (TextView) v.findViewById(R.id.lblOccationName);
            final ImageView chkOccation = (ImageView) v.findViewById(R.id.chkOccation);
            // Each listener captures its own row's model and label, so a tap affects only that
            // entry.
            layoutOccationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing all flags before setting this one keeps at most one occasion
                    // checked; the redraw then shows only that row highlighted.
                    checkSelectState(communicationResponseModule);
                    communicationDataModel.setCheckState(true);
                    strOccasion = lblOccationName.getText().toString();
                    ResponseOccation(communicationResponseModule);
                }
            });
            lstOccation.addView(v);
        }
    }

    /**
     * Resets every entry's check flag to false; it runs before a new selection is made.
     */
    public void checkSelectState(CommunicationResponseModule communicationResponseModule) {
        for (int i = 0; i < communicationResponseModule.getData().size(); i++) {
            final CommunicationDataModel communicationDataModel = communicationResponseModule.getData().get(i);
            if (communicationDataModel.getCheckState()) {
                communicationDataModel.setCheckState(false);
            }
        }
    }

    public View getViewOccation(int position, View convertView, ViewGroup parent, CommunicationDataModel communicationDataModel) {
        // The shared viewHolder field is overwritten on every call and only describes the row
        // being built.
        viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_occation_cutom_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.layoutOccationName = (LinearLayout) convertView.findViewById(R.id.layoutOccationName);
            viewHolder.lblOccationName = (TextView) convertView.findViewById(R.id.lblOccationName);
            viewHolder.chkOccation = (ImageView) convertView.findViewById(R.id.chkOccation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A checked entry gets a green background and a visible tick; unchecked rows keep the
        // layout's defaults because they are newly inflated.
        if (communicationDataModel.getCheckState()) {
            viewHolder.layoutOccationName.setBackgroundColor(Color.parseColor("#26b254"));
            viewHolder.chkOccation.setVisibility(View.VISIBLE);
        }
        viewHolder.lblOccationName.setText(communicationDataModel.getName());
        return convertView;
    }

    /**
     * Holds one row's views and is stored as the row's tag, so a reused row could find them
     * without findViewById.
     */
    public class ViewHolder {
        public LinearLayout layoutOccationName;
        public TextView lblOccationName;
        public ImageView chkOccation;
    }
}
