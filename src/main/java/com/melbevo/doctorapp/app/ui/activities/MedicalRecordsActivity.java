/*
 * Sets up a blue action bar with an up button and a FragmentTabHost holding two tabs. Tab "0"
 * shows ProfileFragment and tab "1" shows ClinicsListFragment, each with an inflated custom
 * indicator. A tab change listener recolors the two labels so the selected one is dark blue and
 * the other dark grey.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.ui.fragments.ClinicsListFragment;
import com.melbevo.doctorapp.app.ui.fragments.ProfileFragment;

/**
 * <h1>MedicalRecordsActivity</h1>
 * <p>
 * it is controlling the UI interactions for Profile and clinics List
 * </p>
 * 
 */
public class MedicalRecordsActivity extends ActionBarActivity {

	private DoctorDetailsModel doctorDetailsModel;

	private TextView mTxtMyProfilePatientName;

	public RelativeLayout mrlAddNewReport, mrlViewReport;
	private FragmentTabHost mTabHost;

	private boolean isUpdate = false;
	public static PatientListData patientListData;
	final Context context = this;

	String gendor = "";

	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_records);

		// context is this activity, so the cast reaches the support action bar of this same
		// screen.
		ActionBar actionBar = ((ActionBarActivity) context).getSupportActionBar();
		actionBar.setTitle("Medical Records");
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#1571B4")));

		actionBar.setDisplayHomeAsUpEnabled(true);
		// initView runs after the title is set, so the title it sets replaces Medical Records on
		// screen.
		initView();
	}

	public void initView() {

		bundle = getIntent().getExtras();
		((ActionBarActivity) context).getSupportActionBar().setTitle("Medical Resources");
		mTxtMyProfilePatientName = (TextView) findViewById(R.id.lblMyProfilPatientName);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; it ties tab content to android.R.id.tabcontent
		// through the support fragment manager.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		View tabViewReport = LayoutInflater.from(this).inflate(
				R.layout.layout_tab_view_report, mTabHost.getTabWidget(), false);
		final TextView lblViewReport = (TextView) tabViewReport
				.findViewById(R.id.lblViewReport);
		// Starts dark blue because the first tab added becomes the selected one, matching the
		// colors the listener gives tab 0.
		lblViewReport.setTextColor(getResources().getColor(
				R.color.color_dark_blue));

		lblViewReport.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.selector_tab_profile, 0, 0);
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(tabViewReport),
				ProfileFragment.class, null);
		// getChildAt(0) exists only after the first addTab, so each tab's height is set right
		// after it is added; the second tab repeats this with index 1.
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = getResources()
				.getDimensionPixelSize(R.dimen.height_tab_strip);

		View tabAddNewReport = LayoutInflater.from(this).inflate(
				R.layout.layout_tab_add_new_report, mTabHost.getTabWidget(),
				false);
		final TextView lblAddNewReport = (TextView) tabAddNewReport
				.findViewById(R.id.lblAddNewReport);
		lblAddNewReport.setTextColor(getResources().getColor(
				R.color.color_dark_grey));

		lblAddNewReport.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.selector_tab_clinic, 0, 0);
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(tabAddNewReport),
				ClinicsListFragment.class, null);
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = getResources()
				.getDimensionPixelSize(R.dimen.height_tab_strip);



		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are the strings given to newTabSpec; any other id leaves both colors
				// unchanged.
				if (tabId.equals("0")) {
					lblViewReport.setTextColor(getResources().getColor(
							R.color.color_dark_blue));
					lblAddNewReport.setTextColor(getResources().getColor(
							R.color.color_dark_grey));
				} else if (tabId.equals("1")) {
					lblViewReport.setTextColor(getResources().getColor(
							R.color.color_dark_grey));
					lblAddNewReport.setTextColor(getResources().getColor(
							R.color.color_dark_blue));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is consumed here by going back and returns true; every other item goes to the
		// superclass, whose result is returned.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}


}
