/*
 * Shows a searchable list of patients that can be marked as selected, and hands the chosen ones
 * back to the app when Done is pressed. The patients live in a static list that is filled either
 * from the "patient_details" fragment argument in onCreateView or from setPatient. That list is
 * shared with the adapter that renders and filters it. Done scans the list for selected entries
 * and joins them into one delimited string. It stores both the list and the string through App,
 * then leaves the screen.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.App;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.adapters.AllPatientListAdapter;
import com.melbevo.doctorapp.app.interfaces.PatientSelectedInterface;
import com.melbevo.doctorapp.app.models.AllPatientsDetails;

import java.util.ArrayList;
import java.util.Locale;

public class AllPatientListFragment extends BaseFragment {
    /**
     * Static, so a list set by setPatient, or by an earlier instance, is still used when the
     * fragment is created without arguments, because onCreateView overwrites it only when
     * arguments exist.
     */
    private static ArrayList<AllPatientsDetails> patientList;
    private static PatientSelectedInterface patientSelected;
    public AllPatientListAdapter allPatient;
    private Button btnDone;
    private EditText edtsearch;
    private ListView lstAllPatientList;
    private PatientSelectedInterface patientSelectedInterface;
    private String strPatientList = "";

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_patient_list, container, false);
        getActivity().getIntent().getExtras();
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Patient Name");

        // Without arguments the adapter gets whatever list is already in the static field, which
        // may still be null.
        Bundle bundlelist=getArguments();
        if (bundlelist != null) {
            patientList = (ArrayList) bundlelist.getSerializable("patient_details");
        }
        this.lstAllPatientList = (ListView) view.findViewById(R.id.lstAllPatientList);
        // The adapter receives the same list object that the Done handler later scans for
        // isSelected entries.
        this.allPatient = new AllPatientListAdapter(getActivity(), R.layout.all_patient_list_items, patientList);
        this.btnDone = (Button) view.findViewById(R.id.btnDone);
        this.edtsearch = (EditText) view.findViewById(R.id.edtsearch);
        this.btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AllPatientListFragment.patientList != null) {
                    // Reset so each press rebuilds the string from scratch instead of appending to
                    // the result of an earlier press.
                    AllPatientListFragment.this.strPatientList = "";
                    for (int i = 0; i < AllPatientListFragment.patientList.size(); i++) {
                        AllPatientsDetails details = AllPatientListFragment.patientList.get(i);
                        if (details.isSelected()) {
                            // Flags are cleared as entries are collected, so the list saved
                            // through App afterwards carries no selected marks.
                            details.setSelected(false);
                            // Each selected patient appends "id#name#contact,". For example, picks
                            // with ids 4 and 9 give "4#name#contact,9#name#contact,".
                            AllPatientListFragment.this.strPatientList = new StringBuilder(String.valueOf(AllPatientListFragment.this.strPatientList)).append(details.getPatient_id()).append("#").append(details.getPatient_name()).append("#").append(details.getPatient_contact()).append(",").toString();
                        }
                    }
                    // With nothing selected the press does nothing: nothing is saved and the
                    // screen stays open.
                    if (AllPatientListFragment.this.strPatientList.length() == 0) {
                        return;
                    }
                    App.setPatientListSave(AllPatientListFragment.patientList);
                    // Drops the trailing comma, so the example above is stored as
                    // "4#name#contact,9#name#contact".
                    App.setPatientList(AllPatientListFragment.this.strPatientList.substring(0, AllPatientListFragment.this.strPatientList.length() - 1));
                    AllPatientListFragment.this.getActivity().onBackPressed();
                }
            }
        });
        this.edtsearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AllPatientListFragment.this.allPatient != null) {
                    // Non-empty text is lower-cased with the device's default locale before
                    // filtering, and an empty box passes "" to the filter.
                    if (AllPatientListFragment.this.edtsearch.getText().toString().length() > 0) {
                        AllPatientListFragment.this.allPatient.filter(AllPatientListFragment.this.edtsearch.getText().toString().toLowerCase(Locale.getDefault()));
                    } else {
                        AllPatientListFragment.this.allPatient.filter("");
                    }
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.lstAllPatientList.setAdapter(this.allPatient);
        return view;
    }

    /**
     * Replaces the shared static list with the one the interface returns, so an instance created
     * later without a "patient_details" argument shows this list and Done scans it.
     */
    public static void setPatient(PatientSelectedInterface patientSelectedInterface) {
        patientList = (ArrayList) patientSelectedInterface.patientSelected();
    }
}
