/*
 * Shows a doctor's schedule for one clinic in a day, week or month view. onCreate wires the views,
 * requests the doctor's clinics and loads the day view. When the clinic list arrives, onResponse
 * fills the spinner. Each spinner selection is stored and passed to whichever view fragment is
 * current, through the OnClinicSelected field. Checking a radio button swaps the fragment in the
 * container and makes the new fragment that listener. A date given to setDaywiseViewchecked
 * reaches the day view as a "date" argument, and switching to week or month clears it.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ClinicListSpinnerAdapter;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.ui.fragments.DaywiseSchedulerFragment;
import com.melbevo.doctorapp.app.ui.fragments.MonthWiseSchedulerFragment;
import com.melbevo.doctorapp.app.ui.fragments.WeekWiseSchedulerFragment;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;

import java.util.Map;

public class SchedulerActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    public Spinner spnClinics;
    ClinicListSpinnerAdapter clinicListSpinnerAdapter;
    ClinicListModel clinics;
    ClinicListData clinic;
    RadioGroup rdGroup;
    RadioButton rbMonthwise, rbDaywise, rbWeekwise;
    /**
     * Receives each spinner selection; every load method replaces it with the fragment it loads,
     * so only the fragment on screen is told.
     */
    OnClinicSelected clinicSelectListener;
    /**
     * Date handed to the next day view fragment as its "date" argument; while null, the fragment
     * gets no arguments.
     */
    String date = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduler);
        spnClinics = (Spinner) findViewById(R.id.spnClinics);
        rbDaywise = (RadioButton) findViewById(R.id.rbDaywise);
        rbWeekwise = (RadioButton) findViewById(R.id.rbWeekwise);
        rbMonthwise = (RadioButton) findViewById(R.id.rbMonthwise);
        rdGroup = (RadioGroup) findViewById(R.id.rdGroup);
        rdGroup.setOnCheckedChangeListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.inflateMenu(R.menu.scheduler);
        toolbar.setTitle(getString(R.string.title_activity_scheduler));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchedulerActivity.this.finish();
            }
        });
        // The spinner gets its selection listener only in onResponse, so no clinic can be
        // forwarded until the list has arrived.
        fetchAllClinic();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the item as handled; any other item falls through to false.
                if (item.getItemId() == R.id.action_add_appt) {
                    Log.e("doctor_id", getHelper().getString("doctor_id"));
                    startActivity(new Intent(SchedulerActivity.this, AddAppointmentActivity.class));
                    return true;
                } else if (item.getItemId() == R.id.action_block_slot) {
                    startActivity(new Intent(SchedulerActivity.this, BlockAppointmentActivity.class));
                    return true;
                }
                return false;
            }
        });
        // The day view is shown first and becomes the clinic listener at start, so a fragment is
        // in place once the spinner can report selections.
        loadDaywiseFragment();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * When offline, an alert is shown and no request is sent; otherwise the reply comes back
     * through onResponse or onErrorResponse, with this activity as both listeners.
     */
    public void fetchAllClinic() {
        if (NetworkHelper.isOnline(this)) {
            fetchAllClinicWs(getHelper().getString("doctor_id"), this, this);
        } else {
            AlertHelper.Alert(getString(R.string.check_internet), this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Only the progress dialog is closed, so on error the spinner stays empty.
        Methods.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int type) {
        // Closed first so it goes away for every request type and every outcome.
        Methods.closeProgressDialog();
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST) {
            try {
                clinics = (ClinicListModel) response;
                // Each level is checked because any of them may be null; if any is missing, the
                // whole screen closes.
                if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null) {
                    clinicListSpinnerAdapter = new ClinicListSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                            clinics.getResponse().getClinicListData());
                    // The listener is set after the adapter, so the spinner reports its initial
                    // selection, the first clinic, to the current fragment without a tap.
                    spnClinics.setAdapter(clinicListSpinnerAdapter);
                    spnClinics.setOnItemSelectedListener(this);
                }
                else {
                    finish();
                }

            } catch (Exception e) {
                Logger.d("ERR", e.toString());
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    public void setOnClinicSelectListener(OnClinicSelected clinicSelectListener) {
        this.clinicSelectListener = clinicSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("DATA", "called");
        // clinics stays null until the list arrives, so a selection before then is ignored.
        if (clinics != null && position <= clinics.getResponse().getClinicCount()) {
            Log.d("DATA", "called");
            // Kept so fragments can read it later through getCurrentSelectClinic.
            clinic = clinics.getResponse().getClinicListData().get(position);
            clinicSelectListener.onClinicSelected(clinic);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The day branch keeps date, so a date from setDaywiseViewchecked reaches the new
        // fragment; week and month clear it, so a later switch back to day view starts without it.
        if (group.getId() == rdGroup.getId()) {
            if (rbDaywise.isChecked()) {
                loadDaywiseFragment();
            } else if (rbWeekwise.isChecked()) {
                date = null;
                loadWeekwiseFragment();
            } else if (rbMonthwise.isChecked()) {
                date = null;
                loadMonthwiseFragment();
            }
        }
    }

    /**
     * Checking the day button fires onCheckedChanged, which loads a day view carrying this date;
     * the date is stored first so that load sees it.
     */
    public void setDaywiseViewchecked(String date) {
        this.date = date;
        rbDaywise.setChecked(true);
    }

    public void loadDaywiseFragment() {
        DaywiseSchedulerFragment daywiseSchedulerFragment = new DaywiseSchedulerFragment();
        if (date != null) {
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            daywiseSchedulerFragment.setArguments(bundle);
        }
        // Set before the transaction, so the fragment being shown, not the one it replaces, gets
        // later clinic selections.
        setOnClinicSelectListener(daywiseSchedulerFragment);
        fragmentTransaction(R.id.container, 1, daywiseSchedulerFragment, false, 0);
    }

    public void loadWeekwiseFragment() {
        WeekWiseSchedulerFragment weekWiseSchedulerFragment = new WeekWiseSchedulerFragment();
        setOnClinicSelectListener(weekWiseSchedulerFragment);
        fragmentTransaction(R.id.container, 1, weekWiseSchedulerFragment, false, 0);
    }

    public ClinicListData getCurrentSelectClinic() {
        return clinic;
    }

    public void loadMonthwiseFragment() {
        MonthWiseSchedulerFragment monthwiseSchedulerFragment = new MonthWiseSchedulerFragment();
        setOnClinicSelectListener(monthwiseSchedulerFragment);
        fragmentTransaction(R.id.container, 1, monthwiseSchedulerFragment, false, 0);
    }
}
