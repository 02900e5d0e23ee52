/*
 * Loads the doctor's reminders from a web service, shows them as rows, and lets a tap on a row add
 * or delete that reminder on the server. callNotification posts the stored doctor_id, and
 * onResponse, keyed by request code, rebuilds the rows from the returned data. Each row's
 * ReminderClickListener picks add or delete and calls callAddAndDeleteReminder. A successful
 * answer to that request calls callNotification again, so the list reloads. Every request shows a
 * progress dialog before it is queued, and the response or error callback closes it.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.AllPatientListAdapter;
import com.melbevo.doctorapp.app.models.AppointmentNotificationPojo;
import com.melbevo.doctorapp.app.models.AppointmentNotificationResponse;
import com.melbevo.doctorapp.app.models.AptNot_Doctor_reminder_data;
import com.melbevo.doctorapp.app.models.DoctorReminderPojo;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is both the success and the error listener for every request it sends, so answers
 * are told apart only by the request code given when each request was built.
 */
public class AppointmentNotificationListFragment extends BaseFragment implements Response.ErrorListener, Response.Listener {
    public AllPatientListAdapter allPatient;
    private LinearLayout lstAppointmentNotification;
    /**
     * Holds the names of rows tapped for an add in this view; it is filled only by taps, never
     * from the server data.
     */
    ArrayList<String> lstDoctorReminder = null;

    /* Toggles a reminder: deletes it when already set, otherwise adds it. */
    class ReminderClickListener implements View.OnClickListener {
        private final AptNot_Doctor_reminder_data aptNotification;
        private final TextView lblReminderName;

        ReminderClickListener(TextView lblReminderName, AptNot_Doctor_reminder_data aptNotification) {
            this.lblReminderName = lblReminderName;
            this.aptNotification = aptNotification;
        }

        public void onClick(View v) {
            // Set once a matching name was found and a delete request has already been sent, so
            // the add/delete branch below is skipped.
            boolean isCheck = false;
            if (AppointmentNotificationListFragment.this.lstDoctorReminder.size() != 0) {
                for (int j = 0; j < AppointmentNotificationListFragment.this.lstDoctorReminder.size(); j++) {
                    // Matches by the row's displayed text, ignoring case. The first match is
                    // removed, so the next tap on the same row falls through to the branch below.
                    if (this.lblReminderName.getText().toString().equalsIgnoreCase(AppointmentNotificationListFragment.this.lstDoctorReminder.get(j).toString())) {
                        AppointmentNotificationListFragment.this.callAddAndDeleteReminder(ConstantValues.WebServices.BannerWebService.GET_DOCTOR_REMINDER_DELETE, this.aptNotification.getId());
                        AppointmentNotificationListFragment.this.lstDoctorReminder.remove(j);
                        isCheck = true;
                        break;
                    }
                }
            }
            if (!isCheck) {
                // Rows whose data carry a doctor_id are the ones drawn with a tick. For these, a
                // tap that found no name match sends a delete instead of an add.
                if (this.aptNotification.getDoctor_id() != null) {
                    Log.d("Doctor_id", this.aptNotification.getDoctor_id());
                    AppointmentNotificationListFragment.this.callAddAndDeleteReminder(ConstantValues.WebServices.BannerWebService.GET_DOCTOR_REMINDER_DELETE, this.aptNotification.getId());
                } else {
                    // The name is recorded before the add is sent, so a second tap on the same row
                    // matches it and sends a delete.
                    AppointmentNotificationListFragment.this.lstDoctorReminder.add(this.lblReminderName.getText().toString());
                    AppointmentNotificationListFragment.this.callAddAndDeleteReminder(ConstantValues.WebServices.BannerWebService.GET_DOCTOR_REMINDER_ADD, this.aptNotification.getId());
                }
            }
        }
    }

    /**
     * Holds the three views of one reminder row; getViewOccation stores it as the row view's tag.
     */
    public class ViewHolder {
        public ImageView chkReminder;
        public LinearLayout layoutReminderName;
        public TextView lblReminderName;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_notification_list, container, false);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Reminder");
        // A new empty list each time the view is built, so names recorded by a previous view are
        // forgotten.
        this.lstDoctorReminder = new ArrayList();
        this.lstAppointmentNotification = (LinearLayout) view.findViewById(R.id.lstAppointmentNotification);
        // The fetch starts while the view is being built, and rows appear only once onResponse
        // runs.
        callNotification();
        return view;
    }


    /**
     * Add and delete both use GET_DOCTOR_REMINDER_ADD, so onResponse handles them the same way.
     * The POST carries the stored doctor_id and the reminder id.
     */
    private void callAddAndDeleteReminder(String Url, String id) {
        Log.d("REMINDER", Url + " id " + id);
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<DoctorReminderPojo> request = new EntityRequest(Request.Method.POST, Url, this, this, ConstantValues.WebServices.WebServiceRequestCodes.GET_DOCTOR_REMINDER_ADD, DoctorReminderPojo.class);
            Map<String, String> params = new HashMap();
            params.put("doctor_id", new PreferenceHelper(getActivity()).getString("doctor_id"));
            params.put("doctor_reminder_id", id);
            request.setParams(params);
            // 30000 ms initial timeout, up to 3 retries, and a backoff multiplier of 1.0, so every
            // attempt waits 30 s and a request can take about 4 × 30 s = 120 s before the error
            // callback.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The dialog is shown before queuing and closed in onResponse or onErrorResponse.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
            Log.d("Volley Request:", "doctor reminder add delete in Queue " + Methods.logRequest(params));
            return;
        }
        // Offline, no request is queued and no dialog is shown; an alert with the internet error
        // text appears instead.
        AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
    }

    private void callNotification() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<AppointmentNotificationPojo> request = new EntityRequest(Request.Method.POST, ConstantValues.WebServices.BannerWebService.GET_DOCTOR_REMINDER, this, this, ConstantValues.WebServices.WebServiceRequestCodes.GET_DOCTOR_REMINDER, AppointmentNotificationPojo.class);
            Map<String, String> params = new HashMap();
            // doctor_id comes from stored preferences, and the same key is sent with add and
            // delete requests.
            params.put("doctor_id", new PreferenceHelper(getActivity()).getString("doctor_id"));
            request.setParams(params);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
            Log.d("Volley Request:", "doctor reminder added in Queue " + Methods.logRequest(params));
            return;
        }
        AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
    }

    /**
     * Null responses are skipped entirely, and otherwise the request code decides which response
     * type the object is cast to.
     */
    public void onResponse(Object response, int requestCode) {
        if (response != null) {
            Methods.closeProgressDialog();
            // An answer that arrives after the screen was left has no activity to show it in.
            if (!isAdded()) {
                return;
            }
            if (ConstantValues.WebServices.WebServiceRequestCodes.GET_DOCTOR_REMINDER == requestCode) {
                AppointmentNotificationPojo appointNotification = (AppointmentNotificationPojo) response;
                // Rows are rebuilt only when the status is "1"; any other status leaves the
                // current rows as they are.
                if (appointNotification.getResponse().getStatus().equals("1")) {
                    ResponseNotification(appointNotification.getResponse());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.GET_DOCTOR_REMINDER_ADD == requestCode) {
                DoctorReminderPojo responsePojo = (DoctorReminderPojo) response;
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    // A successful add or delete fetches the whole list again so the ticks follow
                    // the server state; the server's message is toasted whether the status is "1"
                    // or not.
                    callNotification();
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                    return;
                }
                Methods.closeProgressDialog();
                Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
            }
        }
    }

    public void onResponseHeaders(Map map, int type) {
    }

    /**
     * The dialog is closed even when the fragment is detached, but the toast needs an attached
     * fragment for its resources and activity.
     */
    public void onErrorResponse(VolleyError error, int errorCode) {
        Methods.closeProgressDialog();
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    /**
     * Clears every row, then builds one row per entry in the response data; an empty list leaves
     * the container empty.
     */
    public void ResponseNotification(AppointmentNotificationResponse dataOccasion) {
        if (this.lstAppointmentNotification != null) {
            this.lstAppointmentNotification.removeAllViews();
        }
        for (int i = 0; i < dataOccasion.getDoctor_reminder_data().size(); i++) {
            // Passing null for convertView and parent makes getViewOccation inflate a new,
            // unattached row for every entry.
            View v = getViewOccation(0, null, null, dataOccasion.getDoctor_reminder_data().get(i));
            final AptNot_Doctor_reminder_data aptNotification = dataOccasion.getDoctor_reminder_data().get(i);
            ImageView view = (ImageView) v.findViewById(R.id.chkReminder);
            LinearLayout layoutReminderName = (LinearLayout) v.findViewById(R.id.layoutReminderName);
            final TextView lblReminderName = (TextView) v.findViewById(R.id.lblReminderName);
            // The listener captures this row's label and data, and reads the label text at click
            // time.
            layoutReminderName.setOnClickListener(new ReminderClickListener(lblReminderName, aptNotification));
            this.lstAppointmentNotification.addView(v);
        }
    }

    /**
     * Reuses convertView through the ViewHolder in its tag when one is given, and otherwise
     * inflates a new row and attaches a holder. position is not used.
     */
    public View getViewOccation(int position, View convertView, ViewGroup parent, AptNot_Doctor_reminder_data appointmentNotification) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.get_doctor_reminder_list_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.layoutReminderName = (LinearLayout) convertView.findViewById(R.id.layoutReminderName);
            viewHolder.lblReminderName = (TextView) convertView.findViewById(R.id.lblReminderName);
            viewHolder.chkReminder = (ImageView) convertView.findViewById(R.id.chkReminder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tick drawable is set only when doctor_id is present, and rows without one are left
        // unchanged.
        if (appointmentNotification.getDoctor_id() != null) {
            viewHolder.chkReminder.setBackgroundResource(R.drawable.tick);
        }
        viewHolder.lblReminderName.setText(appointmentNotification.getName());
        return convertView;
    }
}
