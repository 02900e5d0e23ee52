/*
 * Loads the available SMS packages from a web service into a list, lets the user pick one by
 * tapping a row, and opens a payment screen for the chosen package. onCreateView starts the POST
 * request. onResponse binds the returned packages to the adapter. onItemClick records the choice
 * in packageID and in the "check" preference, which is shared with the adapter through
 * preferenceHelper. onClick checks that a package was picked and replaces the container with
 * PaymentWebviewFragment. The response arrives after onCreateView has returned, so
 * lstReminderPackages and preferenceHelper are already assigned when onResponse uses them.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.melbevo.doctorapp.app.adapters.ReminderSMSPackagesAdapter;
import com.melbevo.doctorapp.app.models.SMSPackagePojo;
import com.melbevo.doctorapp.app.models.Sms_package_data;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReminderSMSPackageFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<SMSPackagePojo>, AdapterView.OnItemClickListener {
  private ListView lstReminderPackages;
  private Button btnPay;
  PreferenceHelper preferenceHelper;
  ArrayList<Sms_package_data> smsPackageSelect;
  ArrayList<Sms_package_data> smsPackagelist;
  private ReminderSMSPackagesAdapter smsPackagesReminder;

  /**
   * Stays 0 until onItemClick finds a matching package, and isValidated treats 0 as "nothing
   * chosen".
   */
  private int packageID;

  public ReminderSMSPackageFragment() {
    // Required empty public constructor
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_reminder_sms_packages, container, false);
    callSMSPackages();
    lstReminderPackages = (ListView) view.findViewById(R.id.lstReminderPackages);
    lstReminderPackages.setOnItemClickListener(this);
    btnPay = (Button) view.findViewById(R.id.btnPay);
    preferenceHelper = new PreferenceHelper(getActivity());

    ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
    ColorDrawable cd = new ColorDrawable(Color.parseColor("#1571B4"));
    actionBar.setBackgroundDrawable(cd);
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Resets the shared "check" value to 0; onItemClick later overwrites it with the chosen
    // position + 1.
    preferenceHelper.addInteger("check", 0);
    actionBar.setTitle("Packages");
    smsPackageSelect = new ArrayList<>();
    btnPay.setOnClickListener(this);
    return view;
  }


  /**
   * The Up button only shows a toast and consumes the event; every other item goes to the
   * superclass.
   */
  public boolean onOptionsItemSelected(MenuItem mItem) {
    switch (mItem.getItemId()) {

      case android.R.id.home:
        Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
        break;
      default:
        return super.onOptionsItemSelected(mItem);
    }
    return true;
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btnPay:
        if (isValidated()) {
          // Resets "check" before leaving, so the list starts with no stored choice when it is
          // shown again.
          PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
          preferenceHelper.addInteger("check", 0);

          Log.d("PAY", "User Id: " + preferenceHelper.getString("user_id"));
          Log.d("PAY", "User Type: " + preferenceHelper.getString("user_type"));

          // The arguments carry the chosen package id, the user type and id read from preferences,
          // and a fixed "sms_key" value.
          Bundle bandle = new Bundle();
          bandle.putInt("packageid", packageID);
          bandle.putString("user_type", preferenceHelper.getString("user_type"));
          bandle.putString("user_id", preferenceHelper.getString("user_id"));
          bandle.putString("sms_key", "sms_package");
          FragmentManager fm = getActivity().getSupportFragmentManager();
          PaymentWebviewFragment obj = new PaymentWebviewFragment();
          obj.setArguments(bandle);
          FragmentTransaction ft = fm.beginTransaction();
          // The payment fragment takes over package_container, and the back-stack entry lets Back
          // return to this list.
          ft.replace(R.id.package_container, obj);
          ft.addToBackStack(getClass().getSimpleName());
          ft.commit();
        }
        break;
    }
  }


  /**
   * Returns false and shows a toast while packageID is still 0; any other value passes.
   */
  private boolean isValidated() {
    boolean allorNothing = true;

    if (packageID == 0) {
      Methods.toastLong("Please select SMS Package first", getActivity());
      allorNothing = false;

    }
    return allorNothing;
  }

  private void callSMSPackages() {
    if (NetworkHelper.isOnline(getActivity())) {
      EntityRequest<SMSPackagePojo> clinicDetailsRequest = null;
      String url = ConstantValues.WebServices.BannerWebService.SMS_WEB_SERVICE_URL;
      // This fragment serves as both the success listener and the error listener, and the request
      // code tags the callbacks.
      clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, url, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_SMS_PACKAGES, SMSPackagePojo.class);

      Map<String, String> paramList = new HashMap<>();

      clinicDetailsRequest.setParams(paramList);
      // 30-second timeout, up to 3 retries, backoff multiplier 1 so the timeout does not grow
      // between retries.
      clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

      Methods.showProgressDialog(getActivity());

      VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
      Log.d("Volley Request:", "ClinicDetails Request added in Queue" + " " + Methods.logRequest(paramList));

    } else {
      // When offline no request is queued, and the list stays empty.
      AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
    }

  }

  @Override
  public void onErrorResponse(VolleyError error, int RequestCode) {
    Methods.closeProgressDialog();
    if (error.getMessage() != null)
      Log.e("Volley ERROR", error.getMessage());
  }

  @Override
  public void onResponse(SMSPackagePojo response, int RequestCode) {
    // The progress dialog is closed only for a non-null response.
    if (response != null) {
      Methods.closeProgressDialog();
      // Status "1" fills the list; any other status shows the server message as a toast instead.
      if (response.getSmsPackages().getStatus().equals("1")) {

        smsPackagelist = response.getSmsPackages().getSms_package_data();
        smsPackagesReminder = new ReminderSMSPackagesAdapter(getActivity(), R.layout.reminders_packages, smsPackagelist, preferenceHelper);
        lstReminderPackages.setAdapter(smsPackagesReminder);

      } else {
        Methods.toastShort(response.getSmsPackages().getMessage(), getActivity());

      }
      String msg = response.getSmsPackages().getMessage();
      Log.d("message", msg);
      Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onResponseHeaders(Map<String, String> headers, int RequestCode) {

  }

  /**
   * Finds the package whose id parses to position + 1, so ids are expected to run 1..n in list
   * order. Example: tapping the second row gives position 1, so it looks for id "2", then sets
   * packageID and "check" to 2. If no id matches, packageID keeps its earlier value. A non-numeric
   * id makes Integer.parseInt throw NumberFormatException.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Sms_package_data sms_package_data;
    smsPackageSelect.clear();
    for (int i = 0; i < smsPackagelist.size(); i++) {
      if (Integer.parseInt(smsPackagelist.get(i).getId()) == (position + 1)) {
        sms_package_data = smsPackagelist.get(i);
        preferenceHelper.addInteger("check", (position + 1));
        // At this point smsPackageSelect holds exactly i items, so inserting at index i is the
        // same as appending, and the order is kept.
        smsPackageSelect.add(i, sms_package_data);
        packageID = position + 1;
      } else {
        smsPackageSelect.add(smsPackagelist.get(i));
      }
    }
    // Copies the items back into the same list object the adapter holds, so notifyDataSetChanged
    // redraws the rows with the new selection.
    smsPackagelist.clear();
    smsPackagelist.addAll(smsPackageSelect);
    smsPackagesReminder.notifyDataSetChanged();
  }
}
