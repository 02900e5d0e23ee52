/*
 * Serves as the SMS reminder dashboard. Creating the view requests the user's SMS balance, colours
 * and titles the host's action bar, and resets the "custom_msg" preference to empty. It then wires
 * eight tiles to this fragment's click handler. Tiles open reminder screens in
 * R.id.package_container through callNewFragement, and most of them first store comm_id 1 in
 * preferences. The buy tile starts ReminderSMSPackActivity instead. The balance reply is written
 * into a label. The Up button finishes the host when this fragment is the one in the container,
 * and otherwise pops the back stack.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.SMSUserBalanacePojo;
import com.melbevo.doctorapp.app.models.Sms_package_data;
import com.melbevo.doctorapp.app.ui.activities.ReminderSMSPackActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReminderFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<SMSUserBalanacePojo> {

    /**
     * Kept as plain Views because the tiles are only used as click targets.
     */
    private View imgBuySMSPack, imgAppNotificatiojn, imgRunningLate, imgAppCancellation, imgHappyBirhtDay
            , imgCustomizedSMS, imgPeriodicHelthCheckup, imgGreetings;

    private TextView lblBalanceSMS;
    PreferenceHelper preferenceHelper;
    /**
     * Assigned in onCreateView and used by onClick to store comm_id.
     */
    PreferenceHelper prefrenceHelper;

    ArrayList<Sms_package_data> smsPackagelist, smsPackageSelect;
    private int packageID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_reminder_dashboard, container, false);
        // Sent before initilize sets lblBalanceSMS; Volley posts the reply to the main thread
        // after onCreateView returns, so the label exists by the time onResponse writes it.
        callUserSMSBalance();

        // The host must be a BaseActivity with a support action bar, or this cast or the calls
        // below fail.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Reminder");

        prefrenceHelper = new PreferenceHelper(getActivity());
        // Cleared each time the dashboard view is created, before any reminder screen is opened
        // from it.
        prefrenceHelper.addString("custom_msg", "");

        initilize(view);

        return view;
    }

    public void initilize(View view) {

        imgBuySMSPack = view.findViewById(R.id.imgBuySMSPack);

        imgRunningLate = view.findViewById(R.id.imgRunningLate);
        imgAppCancellation = view.findViewById(R.id.imgAppCancellation);
        imgHappyBirhtDay = view.findViewById(R.id.imgHappyBirhtDay);
        imgCustomizedSMS = view.findViewById(R.id.imgCustomizedSMS);
        imgGreetings = view.findViewById(R.id.imgGreetings);
        imgAppNotificatiojn = view.findViewById(R.id.imgAppNotificatiojn);
        imgPeriodicHelthCheckup = view.findViewById(R.id.imgPeriodicHelthCheckup);

        lblBalanceSMS = (TextView) view.findViewById(R.id.lblBalanceSMS);

        imgBuySMSPack.setOnClickListener(this);
        imgRunningLate.setOnClickListener(this);
        imgAppCancellation.setOnClickListener(this);
        imgHappyBirhtDay.setOnClickListener(this);
        imgCustomizedSMS.setOnClickListener(this);
        imgPeriodicHelthCheckup.setOnClickListener(this);
        imgGreetings.setOnClickListener(this);
        imgAppNotificatiojn.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // When this dashboard itself fills the container, Up leaves the activity; when a
                // reminder screen opened from here is showing, Up returns to the dashboard.
                if (getActivity().getSupportFragmentManager().findFragmentById(R.id.package_container)
                        instanceof ReminderFragment) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                consumed = true;
                break;
            }
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        // Example: tapping Running Late stores comm_id 1 and then opens RunningLateFragment in
        // package_container; Appointment Notification and Greetings open their fragments without
        // touching comm_id.
        switch (v.getId()) {
            case R.id.imgAppNotificatiojn: {
                AppointmentNotificationListFragment appointmentNoti = new AppointmentNotificationListFragment();
                callNewFragement(appointmentNoti, R.id.package_container, null, true);
            }
            break;
            case R.id.imgAppCancellation: {
                prefrenceHelper.addInteger("comm_id", 1);
                CancelRunningLateFragment cancelRunningLateFragment = new CancelRunningLateFragment();
                callNewFragement(cancelRunningLateFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgRunningLate: {
                prefrenceHelper.addInteger("comm_id", 1);
                RunningLateFragment runningLateFragment = new RunningLateFragment();
                callNewFragement(runningLateFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgCustomizedSMS: {
                prefrenceHelper.addInteger("comm_id", 1);
                CustomizeSMSFragment customizeSMSFragment = new CustomizeSMSFragment();
                callNewFragement(customizeSMSFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgHappyBirhtDay: {
                prefrenceHelper.addInteger("comm_id", 1);
                HappyBirthdayFragment happyBirthdayFragment = new HappyBirthdayFragment();
                callNewFragement(happyBirthdayFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgGreetings: {
                GreetingFragment greetingFragment = new GreetingFragment();
                callNewFragement(greetingFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgPeriodicHelthCheckup: {
                prefrenceHelper.addInteger("comm_id", 1);
                PeriodicHealthCheckUpFragment periodicHealthCheckUpFragment = new PeriodicHealthCheckUpFragment();
                callNewFragement(periodicHealthCheckUpFragment, R.id.package_container, null, true);
            }
            break;
            case R.id.imgBuySMSPack: {

                Intent intentReminder = new Intent(getActivity(), ReminderSMSPackActivity.class);
                // Passes "reminder" as false to the pack activity.
                intentReminder.putExtra("reminder", false);
                startActivity(intentReminder);

            }
            break;

        }
    }

    /**
     * Returns false and shows a long toast when packageID is 0; otherwise returns true.
     */
    private boolean isValidated() {
        boolean isValid = true;
        if (packageID == 0) {
            Methods.toastLong("Please select SMS Package first", getActivity());
            isValid = false;
        }
        return isValid;
    }

    private void callUserSMSBalance() {
        PreferenceHelper helper = new PreferenceHelper(getActivity());
        Log.d("PAY", "User id: " + helper.getString("user_id"));
        if (NetworkHelper.isOnline(getActivity())) {
            // The reply is parsed into SMSUserBalanacePojo, and the SMS_USER_BALANCE code comes
            // back as the type argument; onResponse does not check that type.
            EntityRequest<SMSUserBalanacePojo> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST,
                    ConstantValues.WebServices.BannerWebService.SMS_USER_BALANCE, this,
                    this, ConstantValues.WebServices.WebServiceRequestCodes.SMS_USER_BALANCE, SMSUserBalanacePojo.class);
            Map<String, String> paramList = new HashMap<>();
            paramList.put("user_id", helper.getString("user_id"));
            clinicDetailsRequest.setParams(paramList);
            // Same retry setup as the profile request: about 30, 60, 120 and 240 second timeouts
            // across the initial try and 3 retries.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            // Logs the request parameters through Methods.logRequest once the request is queued.
            Log.d("Volley Request:", "ClinicDetails Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Errors close the progress dialog and log the message if there is one; the balance label
        // keeps its previous text.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onResponse(SMSUserBalanacePojo response, int type) {
        if (response != null) {
            Methods.closeProgressDialog();
            if (response != null) {
                // Status arrives as a string and is compared with "1"; any other value shows the
                // server message in a short toast.
                if (response.getSMSUSerBalance().getStatus().equals("1")) {
                    String balance = response.getSMSUSerBalance().getData().getSms_balance();
                    Toast.makeText(getActivity(), balance, Toast.LENGTH_LONG);
                    // For a balance of "250" the label reads "BALANCE SMS - 250".
                    lblBalanceSMS.setText("BALANCE SMS - " + balance);
                } else {
                    Methods.toastShort(response.getSMSUSerBalance().getMessage(), getActivity());
                }
            }
        }
    }

    @Override
    public void onResponseHeaders(Map<String, String> headers, int type) {

    }
}
