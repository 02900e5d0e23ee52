/*
 * Shows the medical records screen. It reads the report file list that the filter screen put in
 * the launch intent under view_report and keeps it where fragments can fetch it through the
 * getter. On first creation it adds a MedicalRecordFragment to the content frame. Up navigation
 * finishes the activity when that fragment is on top and otherwise pops the fragment back stack.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.ui.fragments.MedicalRecordFragment;

import java.util.ArrayList;

public class ActivityMedicalRecordHome extends BaseActivity {
    ArrayList<ViewReportFileDataModel> viewReportFileDataModel;
    private static final String TAG=ActivityMedicalRecordHome.class.getSimpleName();

    /**
     * Returns the list read from the intent, or a list set later; it is null when the intent
     * carried no extras.
     */
    public ArrayList<ViewReportFileDataModel> getViewReportFileDataModel() {
        return viewReportFileDataModel;
    }

    public void setViewReportFileDataModel(
            ArrayList<ViewReportFileDataModel> viewReportFileDataModel) {
        this.viewReportFileDataModel = viewReportFileDataModel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays null, and the screen still opens with its fragment.
        if (bundle != null) {
            viewReportFileDataModel  = (ArrayList<ViewReportFileDataModel>) bundle.getSerializable("view_report");
        }
        setContentView(R.layout.activity_base_medical_records);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null)
            loadPackageFragment();
    }


    private void loadPackageFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MedicalRecordFragment medicalFragment = new MedicalRecordFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first fragment is added without a back stack entry, so popping the stack never
        // removes it.
        transaction.add(R.id.content_frame, medicalFragment);
        transaction.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // With the base fragment showing, up closes the activity; any fragment pushed on
                // top of it is popped instead.
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MedicalRecordFragment) {
                    finish();
                } else {
                    // The immediate pop runs now, so the previous fragment is showing before this
                    // method returns.
                    getSupportFragmentManager().popBackStackImmediate();

                }
                // Both branches mark the up press as consumed, so the superclass never sees it.
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }





}
