/*
 * Lets a patient switch reminder notifications on and off: a toggle controls the general health
 * check-up reminder, and a generated list of rows controls individual occasions. onCreate wires
 * the views and posts the occasion listing request at once; onResponse passes its reply to
 * ResponseOccation, which builds one row per entry through getViewOccation. Flipping the toggle or
 * tapping a row calls callNotification, which posts an add or delete request carrying the user and
 * patient ids from preferences, the communication name and the current strOccasion. All requests
 * use this activity as listener and are told apart by request code; each shows a progress dialog
 * that onErrorResponse or a non-null onResponse closes.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.CommunicationDataModel;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.models.CommunicationResponseModule;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class NotificationActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    //Views
    private Button btnSave;
    /**
     * Container that receives one inflated row per occasion; it is cleared before each rebuild.
     */
    private LinearLayout lstOccation;
    private ToggleButton toggle;

    private static NotificationActivity notificationActivity;
    private PreferenceHelper preferenceHelper;
    private ViewHolder viewHolder;
    /**
     * Sent as occasion_name with every notification request. A row click sets it to that row's
     * name, and the toggle resets it to empty so the check-up request carries no occasion.
     */
    private String strOccasion = "";
    /**
     * Names ticked on during this screen's lifetime, so a second tap on the same row sends a
     * delete; entries are added only by the add branch of the row click handler.
     */
    ArrayList<String> lstDoctorReminder = null;
    private boolean checkedTrue;

    public static NotificationActivity getInstance(Context contex) {
        if (notificationActivity == null) {
            notificationActivity = new NotificationActivity();
        }
        return notificationActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_fragment);
        lstOccation = (LinearLayout) findViewById(R.id.lstOccation);

        btnSave = (Button) findViewById(R.id.btnSave);
        toggle = (ToggleButton) findViewById(R.id.toggle);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        preferenceHelper = new PreferenceHelper(this);
        lstDoctorReminder = new ArrayList<String>();
        btnSave.setOnClickListener(this);
        // Checking sends an add and unchecking sends a delete for the check-up communication. The
        // listener is attached before the listing arrives, so when getViewOccation later calls
        // setChecked(true) on an unchecked toggle for a subscribed check-up, this fires and posts
        // an add request.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                strOccasion = "";
                if (isChecked) {
                    callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_ADD, "general_health_check_up");
                } else {
                    callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_DELETE, "general_health_check_up");

                }
            }

        });
        // Runs on every creation; the occasion rows only appear once this response has been
        // handled.
        callOccationListing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Add and delete share one request code, so onResponse treats them alike and only shows the
     * server message. With no connection an alert is shown and nothing is sent.
     */
    private void callNotification(String webServiceName, String communication_name) {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<CommunicationPojo> patientRequest = new EntityRequest<>(Request.Method.POST, webServiceName, this, this, ConstantValues.WebServices.WebServiceRequestCodes.PATIENT_NOTIFICATION, CommunicationPojo.class);

            Map<String, String> paramList = new HashMap<String, String>();
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("patient_id", preferenceHelper.getString(PatientProfileAcitivity.PATIENT_ID));
            paramList.put("communication_name", communication_name);
            paramList.put("occasion_name", strOccasion);

            patientRequest.setParams(paramList);
            // 30 second initial timeout with up to 3 retries.
            patientRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

            // Each dialog shown here relies on one of the listener callbacks to close it.
            Methods.showProgressDialog(this);

            VollyRequest.getRequestQueue(this).add(patientRequest);
            Log.d("Volley Request:", "Occation added in Queue " + Methods.logRequest(paramList));

        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    private void callOccationListing() {
        if (NetworkHelper.isOnline(this)) {
            // Asks for every occasion together with this patient's subscription state; the reply
            // is routed in onResponse by CONSTANT_OCCATION_LISTING.
            EntityRequest<CommunicationPojo> patientRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.BannerWebService.OCCATION_LISTING, this, this, ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_OCCATION_LISTING, CommunicationPojo.class);

            Map<String, String> paramList = new HashMap<String, String>();
            paramList.put("patient_id", preferenceHelper.getString(PatientProfileAcitivity.PATIENT_ID));
            paramList.put("user_id", preferenceHelper.getString("user_id"));

            patientRequest.setParams(paramList);
            patientRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

            Methods.showProgressDialog(this);

            VollyRequest.getRequestQueue(this).add(patientRequest);

        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        // Log.e does not accept a null message, and VolleyError often carries none, hence the
        // guard.
        if (error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // The dialog is closed only for a non-null response. Both branches cast to
        // CommunicationPojo, the class each request was created with.
        if (response != null) {
            Methods.closeProgressDialog();
            if (ConstantValues.WebServices.WebServiceRequestCodes.CONSTANT_OCCATION_LISTING == requestCode) {
                CommunicationPojo communication = (CommunicationPojo) response;
                // Rows are rebuilt only when the server status is "1"; any other status leaves the
                // current list untouched.
                if (communication.getResponse().getStatus().equals("1")) {
                    ResponseOccation(communication.getResponse());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.PATIENT_NOTIFICATION == requestCode) {
                CommunicationPojo responsePojo = (CommunicationPojo) response;
                // Either status only toasts the server message; the tick or untick already drawn
                // by the click handler stays as it is.
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), this);
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), this);
                }
            }

        }
    }

    /**
     * Rebuilds the occasion list from scratch; each row's click handler captures its own data item
     * and check image.
     */
    public void ResponseOccation(final CommunicationResponseModule communicationResponseModule) {
        if (lstOccation != null) {
            lstOccation.removeAllViews();
        }
        for (int i = 0; i < communicationResponseModule.getData().size(); i++) {
            final CommunicationDataModel communicationDataModel = communicationResponseModule.getData().get(i);
            // No view is passed for reuse, so every row is freshly inflated.
            View v = getViewOccation(0, null, null, communicationResponseModule.getData().get(i));
            LinearLayout layoutOccationName = (LinearLayout) v.findViewById(R.id.layoutOccationName);
            TextView textView = (TextView) v.findViewById(R.id.lblOccationName);
            final ImageView chkOccation = (ImageView) v.findViewById(R.id.chkOccation);
            layoutOccationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up again from the captured item, so the reads below
                    // refer to that item unless an equal one sits earlier in the list.
                    int position = communicationResponseModule.getData().indexOf(communicationDataModel);
                    strOccasion = communicationResponseModule.getData().get(position).getName();
                    boolean isCheck = false;
                    // A reminder added in this screen is removed again on the next click
                    if (lstDoctorReminder.size() != 0) {
                        for (int j = 0; j < lstDoctorReminder.size(); j++) {
                            if (communicationResponseModule.getData().get(position).getName().equalsIgnoreCase(lstDoctorReminder.get(j).toString())) {
                                chkOccation.setBackgroundResource(R.drawable.uncheck);
                                callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_DELETE, "occasions");
                                // The loop stops right after the removal, so the shifted indices
                                // are never visited.
                                lstDoctorReminder.remove(j);
                                isCheck = true;
                                break;
                            }
                        }
                    }
                    // Reached when the name was not added in this screen. Server status "1" means
                    // already subscribed, so a delete is sent and the status cleared, so that the
                    // next click adds it again. Otherwise the occasion is ticked, remembered and
                    // added.
                    if (!isCheck) {
                        // Worked case for an occasion loaded with patient_status "1": the first
                        // tap deletes and sets the status to "0"; the second tap ticks it, records
                        // the name and sends an add; the third tap finds the name in
                        // lstDoctorReminder and deletes again.
                        if (communicationResponseModule.getData().get(position).getPatient_status().equalsIgnoreCase("1")) {
                            chkOccation.setBackgroundResource(R.drawable.uncheck);
                            callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_DELETE, "occasions");
                            communicationResponseModule.getData().get(position).setPatient_status("0");
                        } else {
                            chkOccation.setBackgroundResource(R.drawable.tick);
                            lstDoctorReminder.add(communicationResponseModule.getData().get(position).getName());
                            callNotification(ConstantValues.WebServices.BannerWebService.PATIENT_NOTIFICATION_ADD, "occasions");
                        }
                    }
                }
            });
            lstOccation.addView(v);
        }
    }

    /**
     * Clears the checkState flag on every item of the given response and leaves all other fields
     * alone.
     */
    public void checkSelectState(CommunicationResponseModule communicationResponseModule) {
        for (int i = 0; i < communicationResponseModule.getData().size(); i++) {
            CommunicationDataModel communicationDataModel = communicationResponseModule.getData().get(i);
            if (communicationDataModel.getCheckState()) {
                communicationDataModel.setCheckState(false);
            }

        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * Fills one occasion row. The callers here pass null for convertView and parent, so a new row
     * is inflated each time with no parent to attach to; the tag branch applies only when a row is
     * handed back for reuse. viewHolder is a field and is overwritten on each call.
     */
    public View getViewOccation(int position, View convertView, ViewGroup parent, final CommunicationDataModel communicationDataModel) {
        viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.notification_occation_cutom_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.layoutOccationName = (LinearLayout) convertView.findViewById(R.id.layoutOccationName);
            viewHolder.lblOccationName = (TextView) convertView.findViewById(R.id.lblOccationName);
            viewHolder.chkOccation = (ImageView) convertView.findViewById(R.id.chkOccation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Subscribed rows get the tick; no background is set here for the others.
        if (communicationDataModel.getPatient_status().equalsIgnoreCase("1")) {
            viewHolder.chkOccation.setBackgroundResource(R.drawable.tick);
        }
        // The general health check-up entry is shown by the toggle, not in the list
        if (communicationDataModel.getStatus().equalsIgnoreCase("1") && !communicationDataModel.getName().equalsIgnoreCase("general_health_check_up")) {
            viewHolder.lblOccationName.setText(communicationDataModel.getDisplay_name());
        } else {
            // Rows that are inactive or are the check-up entry are still added to the list, only
            // hidden, so every data item has a row.
            viewHolder.layoutOccationName.setVisibility(View.GONE);
            viewHolder.lblOccationName.setVisibility(View.GONE);
            viewHolder.chkOccation.setVisibility(View.GONE);
        }
        // The check-up entry's subscription is shown on the toggle instead of on a row.
        if (communicationDataModel.getPatient_status().equalsIgnoreCase("1")) {
            if (communicationDataModel.getName().equalsIgnoreCase("general_health_check_up")) {
                toggle.setChecked(true);
            }

        }
        return convertView;
    }

    /**
     * Holds the three row views so a reused row can fetch them through its tag without further
     * lookups.
     */
    public class ViewHolder {
        public LinearLayout layoutOccationName;
        public TextView lblOccationName;
        public ImageView chkOccation;
    }

}
