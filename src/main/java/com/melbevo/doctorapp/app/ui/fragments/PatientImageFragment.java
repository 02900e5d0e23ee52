package com.melbevo.doctorapp.app.ui.fragments;

/**
 * Page of the report-image pager: the same page as ClinicImageFragment.
 */
public class PatientImageFragment extends ClinicImageFragment {

    public PatientImageFragment() {
    }

    public PatientImageFragment(String imageUrl) {
        super(imageUrl);
    }
}
