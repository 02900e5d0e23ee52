/*
 * Shows the signed-in doctor's detailed profile as an expandable list of seven sections, with an
 * "about me" text below it. Each time the fragment resumes it checks the package id. Ids up to 10
 * get an alert, empty placeholder sections, and an upgrade button that opens PackageActivity. Ids
 * from 20 up hide the button and POST the user's stored ids to the doctor-details web service. The
 * Volley reply comes back through onResponse, which either fills the list from the server data or
 * falls back to empty sections plus the summary. initViews runs in onViewCreated, before onResume,
 * so the views and collections exist when getDocProfileDetails first touches them.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ProfileDetailsAdapter;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.ui.activities.DetailedProfileActivity;
import com.melbevo.doctorapp.app.ui.activities.PackageActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileFragment extends BaseFragment implements Response.Listener, Response.ErrorListener {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    private Button mBtnUpgrade;
    private TextView mLblUpgrade, mLblAboutMeTitle, mLblAboutMe;


    private ExpandableListView mExpLstProfileDetails;

    /**
     * Maps each section title to its rows; the keys are exactly the strings added to
     * mListDataHeader, and both collections are handed to the adapter together.
     */
    private HashMap<String, ArrayList<String>> mListDataChild;

    /**
     * Insertion order here fixes the group order on screen, indices 0 to 6.
     */
    private ArrayList<String> mListDataHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_profile, container, false);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again whenever an activity started from this screen returns, so the view follows
        // the current package id.
        getDocProfileDetails();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(final View view) {

        mBtnUpgrade = (Button) view.findViewById(R.id.btnUpgrade);

        mLblAboutMe = (TextView) view.findViewById(R.id.lblAboutMe);
        mLblAboutMeTitle = (TextView) view.findViewById(R.id.lblAboutMeTitle);

        mExpLstProfileDetails = (ExpandableListView) view.findViewById(R.id.expLstProfileDetails);

        mListDataHeader = new ArrayList<String>();
        mListDataChild = new HashMap<String, ArrayList<String>>();

        // Default target of the button; getDocProfileDetails replaces this listener with one for
        // PackageActivity when the package id is 10 or below.
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DetailedProfileActivity.class));
            }
        });
    }

    private void getDocProfileDetails() {
        // Worked cases: id 5 shows the alert, the placeholders and the upgrade button; id 25 hides
        // the button and calls the service; id 15 matches neither branch and leaves the view as it
        // was.
        if (getPackageId() <= 10) {
            showSimpleAlert(getActivity().getResources().getString(R.string.alert_profile));
            initDummyAdvanceDetails();
            mBtnUpgrade.setVisibility(View.VISIBLE);
            mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PackageActivity.class));
                }
            });
        } else if (getPackageId() >= 20) {
            mBtnUpgrade.setVisibility(View.GONE);
            callDocDetailsWs();
        }
    }

    private void initDummyAdvanceDetails() {
        // Gives setDocProfileDetails non-null advance and basic objects so it can build all seven
        // headers without real data; sections whose lists are null come out as empty groups.
        DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData model = new DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData();
        model.setAdvance(new DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData.DocAdavanceInfo());
        model.setBasic(new DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData.DocBasicInfo());
        setDocProfileDetails(model);
    }

    private void callDocDetailsWs() {
        if (NetworkHelper.isOnline(getActivity())) {

            // The fragment is both success and error listener; the request code comes back as the
            // type argument so onResponse can tell this reply apart, and the body is parsed into
            // DoctorDetailsModel.
            EntityRequest<DoctorDetailsModel> docRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.DocDetailsWebService
                    .WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS, DoctorDetailsModel.class);

            PreferenceHelper helper = new PreferenceHelper(getActivity());

            Map<String, String> paramList = new HashMap<>();

            paramList.put("user_id", helper.getString("user_id"));
            paramList.put("user_type", helper.getString("user_type"));
            paramList.put("package_id", helper.getString("package_id"));

            docRequest.setParams(paramList);
            // Volley grows the timeout by timeout times the multiplier on each retry, so with 1.0
            // the attempts wait about 30, 60, 120 and 240 seconds over the initial try and 3
            // retries.
            docRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

            // Closed again in onResponse or onErrorResponse, whichever Volley calls.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(docRequest);
            Log.d("Volley Request:", "DocDetails Request added in Queue");
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int type) {
        // The dialog is closed before the type check, so a reply of any type dismisses it.
        Methods.closeProgressDialog();
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS) {
            if (response != null) {
                try {
                    DoctorDetailsModel docDetailsModel = (DoctorDetailsModel) response;
                    // A status of 1 is success; any other status shows the server's message in a
                    // short toast.
                    if (docDetailsModel.getResponse().getStatus() == 1) {

                        // With advance data present the full list is built; without it the code
                        // falls back to the basic summary.
                        if (docDetailsModel.getResponse().getDoctorData().getAdvance() != null) {
                            setDocProfileDetails(docDetailsModel.getResponse().getDoctorData());
                        } else {
                            if (!TextUtils.isEmpty(docDetailsModel.getResponse().getDoctorData().getBasic().getSummary())) {

                                // The placeholder list must be built first, because the summary
                                // set just below then stays as the visible about-me text.
                                initDummyAdvanceDetails();

                                mLblAboutMeTitle.setVisibility(View.VISIBLE);
                                mLblAboutMe.setVisibility(View.VISIBLE);
                                mLblAboutMe.setText(docDetailsModel.getResponse().getDoctorData().getBasic().getSummary());
                                mLblAboutMe.setMovementMethod(new ScrollingMovementMethod());

                            } else {
                                // Neither advance data nor a summary: the user is prompted, then
                                // the empty sections are shown.
                                showSimpleAlert("To fill up your Detailed Profile, Edit Profile " +
                                        "and click on Fill Detailed Profile Tab");
                                initDummyAdvanceDetails();
                            }
                        }
                    } else {
                        Methods.toastShort(docDetailsModel.getResponse().getMessage(), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on every call; both collections are cleared first so repeated
     * resumes do not append duplicate sections.
     */
    private void setDocProfileDetails(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData details) {
        try {
            Log.d(TAG, "Setting doctor details.");

            mListDataHeader.clear();
            mListDataChild.clear();

            mListDataHeader.add("Specializations");
            ArrayList<String> specializationItem = new ArrayList<String>();
            if (details.getAdvance().getSpecializationData() != null) {
                for (String value :
                        details.getAdvance().getSpecializationData()) {
                    specializationItem.add(value);
                }
            }
            // get(0) is the "Specializations" title just added; each block reads its own index 0
            // to 6, so moving a block also means changing its index.
            mListDataChild.put(mListDataHeader.get(0), specializationItem); // Header, Child data


            mListDataHeader.add("Education");
            ArrayList<String> educationItem = new ArrayList<String>();
            if (details.getAdvance().getEducationData() != null) {
                for (String value :
                        details.getAdvance().getEducationData()) {
                    educationItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(1), educationItem); // Header, Child data

            mListDataHeader.add("Services");
            ArrayList<String> serviceItem = new ArrayList<String>();
            if (details.getAdvance().getServicesData() != null) {
                for (String value :
                        details.getAdvance().getServicesData()) {
                    serviceItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(2), serviceItem); // Header, Child data

            mListDataHeader.add("Experience");
            ArrayList<String> experienceItem = new ArrayList<String>();
            if (details.getAdvance().getExperienceData() != null) {
                for (String value :
                        details.getAdvance().getExperienceData()) {
                    experienceItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(3), experienceItem); // Header, Child data


            mListDataHeader.add("Awards And Recognitions");
            ArrayList<String> awardsandRecItem = new ArrayList<String>();
            if (details.getAdvance().getAwardsRecData() != null) {
                for (String value :
                        details.getAdvance().getAwardsRecData()) {
                    awardsandRecItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(4), awardsandRecItem); // Header, Child data

            mListDataHeader.add("Membership");
            ArrayList<String> membershipItem = new ArrayList<String>();
            if (details.getAdvance().getMembershipData() != null) {
                for (String value :
                        details.getAdvance().getMembershipData()) {
                    membershipItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(5), membershipItem); // Header, Child data


            mListDataHeader.add("Papers Published");
            ArrayList<String> papersPublishedItem = new ArrayList<String>();
            if (details.getAdvance().getPapersPublishData() != null) {
                for (String value :
                        details.getAdvance().getPapersPublishData()) {
                    papersPublishedItem.add(value);
                }
            }
            mListDataChild.put(mListDataHeader.get(6), papersPublishedItem); // Header, Child data


            // A fresh adapter is set on each rebuild, over the same shared header and child
            // collections.
            final ProfileDetailsAdapter listAdapter = new ProfileDetailsAdapter(getActivity(), mListDataHeader, mListDataChild);
            mExpLstProfileDetails.setAdapter(listAdapter);



            // The title is shown even when the summary is empty; the text itself only appears for
            // a non-empty summary.
            mLblAboutMeTitle.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(details.getBasic().getSummary())) {
                mLblAboutMeTitle.setVisibility(View.VISIBLE);
                mLblAboutMe.setVisibility(View.VISIBLE);
                mLblAboutMe.setText(details.getBasic().getSummary());
                mLblAboutMe.setMovementMethod(new ScrollingMovementMethod());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Failures only close the dialog and log the message when there is one; the user sees no
        // message here.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }
}
