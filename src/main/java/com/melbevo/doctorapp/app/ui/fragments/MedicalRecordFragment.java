/*
 * Medical-record screen: it sets up the action bar, shows the patient name kept in preferences and
 * hosts two tabs in a FragmentTabHost. Tab "0" shows Fragment_View_Report and tab "1" shows
 * AddNewReportFragment, and the tab host creates and swaps those fragments. Each tab uses a custom
 * indicator view, and a tab-change listener swaps the two label colours so the open tab is dark
 * blue and the other dark grey.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;

public class MedicalRecordFragment extends BaseFragment {
    private FragmentTabHost mTabHost;
    private TextView mTxtMyProfilePatientName;
    public RelativeLayout mrlViewReport, mrlAddNewReport;
    private PreferenceHelper preferenceHelper;
    /**
     * Public and static, so it is shared by every instance and reachable without one.
     */
    public static PatientListData patientListData;
    private DoctorDetailsModel doctorDetailsModel;
    private boolean isUpdate = false;
    @Override
    public void onCreate(
            final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_medical_records, container, false);

        // Needs the inflated view, since every lookup below searches it.
        initViews(view);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {
        mTxtMyProfilePatientName = (TextView) view.findViewById(R.id.lblMyProfilPatientName);
        // Requires the host to be a BaseActivity with a support action bar set.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Medical Record");
        preferenceHelper = new PreferenceHelper(getActivity());
        // Reads the name stored under the PatientProfileAcitivity.PATIENT_NAME key.
        mTxtMyProfilePatientName.setText(preferenceHelper.getString(PatientProfileAcitivity.PATIENT_NAME));
        Log.d("patient_name",preferenceHelper.getString("patient_name"));
        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        // Must run before addTab. Tab fragments are managed by this fragment's child manager, so
        // they are restored and removed together with the container they live in.
        mTabHost.setup(getActivity(), getChildFragmentManager(),
                android.R.id.tabcontent);

        //-------Setup and set title of view report tab
        View tabViewReport = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_view_report, mTabHost.getTabWidget(), false);
        // The indicator is inflated against the tab widget so its layout attributes apply, but it
        // is not attached; addTab adds it.
        final TextView lblViewReport = (TextView) tabViewReport.findViewById(R.id.lblViewReport);
        // Set by hand because the first addTab makes tab "0" current before the change listener
        // exists, so the listener never runs for that first selection.
        lblViewReport.setTextColor(getResources().getColor(R.color.color_dark_blue));
        lblViewReport.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_medical_view_report, 0, 0, 0);
        lblViewReport.setPadding(10, 0, 0, 0);
        lblViewReport.setCompoundDrawablePadding(10);
        lblViewReport.setGravity(Gravity.CENTER);
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(tabViewReport), Fragment_View_Report.class, null);
        TabWidget viewReportTabWidget = mTabHost.getTabWidget();
        // Child 0 is the indicator just added; its height is fixed to the tab-strip dimension
        // before the first layout.
        View viewReportTab = viewReportTabWidget.getChildAt(0);
        viewReportTab.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.height_tab_strip);
        //-------Setup and set title of add new report tab
        View tabAddNewReport = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_add_new_report, mTabHost.getTabWidget(), false);
        final TextView lblAddNewReport = (TextView) tabAddNewReport.findViewById(R.id.lblAddNewReport);
        // Starts grey because tab "0" stays current when this tab is added.
        lblAddNewReport.setTextColor(getResources().getColor(R.color.color_dark_grey));
        lblAddNewReport.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_medical_add_report, 0, 0, 0);
        lblAddNewReport.setPadding(10, 0, 0, 0);
        lblAddNewReport.setCompoundDrawablePadding(10);
        lblAddNewReport.setGravity(Gravity.CENTER);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(tabAddNewReport), AddNewReportFragment.class, null);
        TabWidget addReportTabWidget = mTabHost.getTabWidget();
        // Child 1 is the second tab's indicator.
        View addReportTab = addReportTabWidget.getChildAt(1);
        addReportTab.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.height_tab_strip);

        // Registered last, so it only fires for selections made after setup.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tab ids are the strings given to newTabSpec; any other id leaves the colours as
                // they are.
                if (tabId.equals("0")) {
                    //view report fragments is open
                    lblAddNewReport.setTextColor(getResources().getColor(R.color.color_dark_grey));
                    lblViewReport.setTextColor(getResources().getColor(R.color.color_dark_blue));
                } else if (tabId.equals("1")) {
                    //add new report fragment is open
                    lblAddNewReport.setTextColor(getResources().getColor(R.color.color_dark_blue));
                    lblViewReport.setTextColor(getResources().getColor(R.color.color_dark_grey));
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the base behaviour.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
