/*
 * Shows a list of report images in a swipeable pager with a dot indicator, under the title Photo
 * preview. The list arrives as a Serializable under listData in the fragment arguments and is read
 * in onCreate. initViews later hands it to PatientImagePagerAdapter from onViewCreated. The
 * patient_list string is captured when the arguments are set but is only logged, and the filter
 * action is hidden while this screen is shown.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.adapters.PatientImagePagerAdapter;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Fragment to display image previews in a pager
 */
public class PatientImagePreviewFragment extends BaseFragment {

    private static final String TAG = PatientImagePreviewFragment.class.getSimpleName();
    // View
    private ViewPager mViewPager;
    private PatientImagePagerAdapter patientImgAdapter;
    private CirclePageIndicator mIndicator;
    // Variable
    private String mPatientId = null;
    private PreferenceHelper helper;
    private ArrayList<ViewReportFileDataModel> arrayList;

    /**
     * Returns an instance with no arguments; callers must still call setArguments with listData
     * before it is added, because onCreate reads getArguments() without a null check.
     */
    public static PatientImagePreviewFragment newInstance() {
        PatientImagePreviewFragment f = new PatientImagePreviewFragment();
        return f;
    }

    /**
     * Captures patient_list as soon as the arguments are attached, so it is ready before any
     * lifecycle call; the super call still stores the bundle for getArguments.
     */
    @Override
    public void setArguments(Bundle argv) {
        super.setArguments(argv);
        if (null != argv) {
            mPatientId = argv.getString("patient_list");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast to the list type; a missing listData key leaves arrayList null when it
        // reaches the adapter.
        arrayList = (ArrayList<ViewReportFileDataModel>) getArguments().getSerializable("listData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_patient_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "Patient list is = " + mPatientId);
        initViews(view);
    }

    private void initViews(View view) {
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle("Photo preview");
        helper = new PreferenceHelper(getActivity());
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // Uses the child fragment manager, which belongs to this fragment rather than to the
        // activity.
        patientImgAdapter = new PatientImagePagerAdapter(getChildFragmentManager(), arrayList);
        mViewPager.setAdapter(patientImgAdapter);
        // Bind Indicator
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Binding the indicator to the pager makes its dots follow the pager's page count and
        // current position.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setSnap(true);
        // The listener goes through the indicator, which passes pager events on. All three
        // callbacks are empty, so paging has no side effects here.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item comes from a menu inflated elsewhere, so it may be absent; that is why it is
        // checked for null.
        MenuItem item = menu.findItem(R.id.actionFilter);
        if (item != null)
            item.setVisible(false);
    }
}
