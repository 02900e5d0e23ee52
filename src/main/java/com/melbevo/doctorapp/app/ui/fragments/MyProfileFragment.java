/*
 * Shows the doctor's profile above a three-tab strip and lets the doctor change the password or
 * edit the profile. initViews binds the labels and builds the clinic, profile and review tabs, and
 * onViewCreated then posts a details request built from values stored in preferences. onResponse
 * keeps the returned model and, on status 1, setDocDetails joins qualifications and specialities
 * into comma-separated text, fills the labels, stores the contact number and loads the photo. The
 * edit menu item hands the kept model to SignupActivity, and a successful return from it repeats
 * the same request so the labels show the edited data.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.ui.activities.SignupActivity;
import com.melbevo.doctorapp.app.ui.dialog.ChangePasswordDialog;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the Volley listener for its own details request and as the click handler for the
 * change-password button.
 */
public class MyProfileFragment extends BaseFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    private static final String TAG = MyProfileFragment.class.getSimpleName();
    private FragmentTabHost mTabHost;
    private TextView mTxtMyProfileDocName, mTxtMyProfileDegree, mTxtMyProfileSpeciality, mTxtMyProfileDocNo, mTxtMyProfileDocEmail;
    private Button mBtnChangePassword;
    /**
     * Last parsed details response, kept even when its status is not 1; it stays null until the
     * first response and is what the edit action passes on.
     */
    private DoctorDetailsModel doctorDetailsModel;
    private ImageView mImgMyProfilePic;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below would not be
        // invoked for this fragment.
        setHasOptionsMenu(true);
    }

    public MyProfileFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Labels are bound here, before onViewCreated fires the request, so the response handler
        // always has views to write into.
        initViews(view);
        return view;
    }// end of onCreateView(...) method.

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callDocDetailsWs();
    }

    private void initViews(View view) {
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("My Profile");
        mTxtMyProfileDocName = (TextView) view.findViewById(R.id.lblMyProfileDocName);
        mTxtMyProfileDegree = (TextView) view.findViewById(R.id.lblMyProfileDegree);
        mTxtMyProfileSpeciality = (TextView) view.findViewById(R.id.lblMyProfileSpeciality);
        mTxtMyProfileDocNo = (TextView) view.findViewById(R.id.lblMyProfileDocNo);
        mTxtMyProfileDocEmail = (TextView) view.findViewById(R.id.lblMyProfileDocEmail);

        mBtnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);

        mImgMyProfilePic = (ImageView) view.findViewById(R.id.imgMyProfilePic);

        mBtnChangePassword.setOnClickListener(this);

        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        // Tabs are attached through this fragment's child manager, so they are restored and
        // removed together with the container they live in.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        // Each indicator is inflated against the tab widget without attaching, so it gets matching
        // layout params, and addTab attaches it; the spec tags "0", "1" and "2" are the ids
        // compared in onTabChanged.
        View tabMyClinic = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_clinic, mTabHost.getTabWidget(), false);
        final TextView lblTabMyClinics = (TextView) tabMyClinic.findViewById(R.id.lblTabClinic);
        // The first tab starts blue and the other two grey, matching the tab selected below, since
        // the change listener is only registered afterwards.
        lblTabMyClinics.setTextColor(getResources().getColor(R.color.color_dark_blue));
        lblTabMyClinics.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_clinic, 0, 0);
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(tabMyClinic), ClinicsListFragment.class, null);
        // The height can only be set after addTab, because the indicator becomes child 0 of the
        // widget then; the index follows the order in which the tabs are added.
        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = getActivity().getResources().getDimensionPixelSize(R.dimen.height_tab_strip);


        View tabProfile = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_profile, mTabHost.getTabWidget(), false);
        final TextView lblTabProfile = (TextView) tabProfile.findViewById(R.id.lblTabProfile);
        lblTabProfile.setTextColor(getResources().getColor(R.color.color_dark_grey));
        lblTabProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_profile, 0, 0);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(tabProfile), ProfileFragment.class, null);
        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = getActivity().getResources().getDimensionPixelSize(R.dimen.height_tab_strip);


        View tabReview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_review, mTabHost.getTabWidget(), false);
        final TextView lblTabReview = (TextView) tabReview.findViewById(R.id.lblTabReview);
        lblTabReview.setTextColor(getResources().getColor(R.color.color_dark_grey));
        lblTabReview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_tab_reviews, 0, 0);
        mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(tabReview), ReviewsFragment.class, null);
        mTabHost.getTabWidget().getChildAt(2).getLayoutParams().height = getActivity().getResources().getDimensionPixelSize(R.dimen.height_tab_strip);

        Log.e(TAG, "Setting current tab ");

        // Selects the clinics tab; the listener is registered after this call, so the initial
        // colours come from the setTextColor calls above.
        mTabHost.setCurrentTab(0);

        // Recolours the labels on each switch: the chosen tab's label turns dark blue and the
        // other two dark grey, keyed by spec tag.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                if (tabId.equals("0")) {
                    lblTabMyClinics.setTextColor(getResources().getColor(R.color.color_dark_blue));
                    lblTabProfile.setTextColor(getResources().getColor(R.color.color_dark_grey));
                    lblTabReview.setTextColor(getResources().getColor(R.color.color_dark_grey));
                } else if (tabId.equals("1")) {
                    lblTabMyClinics.setTextColor(getResources().getColor(R.color.color_dark_grey));
                    lblTabProfile.setTextColor(getResources().getColor(R.color.color_dark_blue));
                    lblTabReview.setTextColor(getResources().getColor(R.color.color_dark_grey));
                } else if (tabId.equals("2")) {
                    lblTabMyClinics.setTextColor(getResources().getColor(R.color.color_dark_grey));
                    lblTabProfile.setTextColor(getResources().getColor(R.color.color_dark_grey));
                    lblTabReview.setTextColor(getResources().getColor(R.color.color_dark_blue));
                }
            }
        });

    }

    private void callDocDetailsWs() {
        // When offline, only an alert is shown and no request or progress dialog is started.
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<DoctorDetailsModel> docRequest = new EntityRequest<DoctorDetailsModel>(Request.Method.POST, ConstantValues.WebServices.DocDetailsWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS, DoctorDetailsModel.class);
            PreferenceHelper helper = new PreferenceHelper(getActivity());
            Map<String, String> paramList = new HashMap<String, String>();
            // All three parameters come from preferences written elsewhere.
            paramList.put("user_id", helper.getString("user_id"));
            paramList.put("user_type", helper.getString("user_type"));
            paramList.put("package_id", helper.getString("package_id"));
            docRequest.setParams(paramList);
            // Volley's policy here waits 30000 ms, then retries up to 3 times, and with the
            // default multiplier of 1 each timeout doubles, giving 30, 60, 120 and 240 seconds
            // across at most four attempts.
            docRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The dialog opened here is closed in onResponse and in onErrorResponse.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(docRequest);
            Log.d("Volley Request:", "DocDetails Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * Logs the map's size and then its JSON form, built by JSONObject from the map's entries.
     */
    public static void printMap(Map mp) {
        Log.d("DoctorDetailsParamList", "DoctorDetailsParamList Size:" + mp.size());
        JSONObject json = new JSONObject(mp);
        Log.d("ParamList", "" + json);
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        // Closed first, so the dialog goes away even for an unexpected request code or a null
        // body.
        Methods.closeProgressDialog();
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS) {
            if (object != null) {
                try {
                    Log.d(TAG, "Doc Details Response " + new Gson().toJson(object));
                    // Stored before the status check, so a status other than 1 still replaces the
                    // model that the edit action will send.
                    doctorDetailsModel = (DoctorDetailsModel) object;
                    if (doctorDetailsModel.getResponse().getStatus() == 1) {
                        setDocDetails(doctorDetailsModel.getResponse().getDoctorData());
                    } else {
                        Methods.toastShort(doctorDetailsModel.getResponse().getMessage(), getActivity());
                    }
                } catch (Exception e) {
                    // A failed cast or a null inside the nested response ends up here and shows
                    // the generic web-service error.
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
                }
            }
        }
    }

    private void setDocDetails(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        try {
            mTxtMyProfileDocName.setText(doctorData.getBasic().getName());

            String qualification = "";

            if (doctorData.getBasic().getQualificationData() != null) {

                for (DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData.DocBasicInfo.QualificationData qualificationData : doctorData.getBasic().getQualificationData()) {
                    // Appends every name with ", ", e.g. MBBS and MD give "MBBS, MD, ", and the
                    // check below trims the trailing separator to "MBBS, MD".
                    qualification = qualification + qualificationData.getName() + "," + " ";
                }
            }
            if (qualification.endsWith(", ")) {
                qualification = qualification.substring(0, qualification.length() - 2);
            }
            // The other-qualification text starts with ", " only when regular ones exist, so MBBS
            // plus other PhD joins as "MBBS, PhD".
            String qualificationOther = TextUtils.isEmpty(qualification) ? "" : ", ";
            if (doctorData.getBasic().getOtherQualification() != null) {
                for (String otherQualificationData : doctorData.getBasic().getOtherQualification()) {
                    qualificationOther = qualificationOther + otherQualificationData + "," + " ";
                }
            }
            // If no other qualifications follow, the lone ", " prefix also ends with ", " and is
            // trimmed to an empty string, so nothing dangles after the regular list.
            if (qualificationOther.endsWith(", ")) {
                qualificationOther = qualificationOther.substring(0, qualificationOther.length() - 2);
            }
            mTxtMyProfileDegree.setText(qualification + qualificationOther);

            String speciality = "";

            if (doctorData.getBasic().getSpecialityData() != null) {
                for (DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData.DocBasicInfo.SpecialityData specialityData : doctorData.getBasic().getSpecialityData()) {
                    speciality = speciality + specialityData.getName() + "," + " ";
                }
            }
            if (speciality.endsWith(", ")) {
                speciality = speciality.substring(0, speciality.length() - 2);
            }
            // Same joining scheme as for qualifications, with the same trimming of the leading
            // separator when no other specialities are present.
            String specialityOther = TextUtils.isEmpty(speciality) ? "" : ", ";
            if (doctorData.getBasic().getOtherSpeciality() != null) {
                for (String otherSpecialityData : doctorData.getBasic().getOtherSpeciality()) {
                    specialityOther = specialityOther + otherSpecialityData + "," + " ";
                }
            }
            if (specialityOther.endsWith(", ")) {
                specialityOther = specialityOther.substring(0, specialityOther.length() - 2);
            }

            mTxtMyProfileSpeciality.setText(speciality + specialityOther);

            mTxtMyProfileDocNo.setText(doctorData.getBasic().getContactNumber());

            PreferenceHelper helper = new PreferenceHelper(getActivity());

            // The email comes from preferences, not from the response.
            mTxtMyProfileDocEmail.setText(helper.getString("user_email_id"));

            // Stores the freshly returned contact number in preferences under contact_number.
            helper.addString("contact_number", doctorData.getBasic().getContactNumber());

            // The photo is only requested when an image path is present; otherwise the view keeps
            // its layout default.
            if (!TextUtils.isEmpty(doctorData.getBasic().getImage())) {
                // Loads the mapped URL as a circle cropped to a square of the same dimension on
                // both sides, and shows the blank picture while loading and on failure.
                Picasso.with(getActivity()).load(Methods.getMappedImageUrl(doctorData.getBasic().getImage())).transform(new CircleTransform()).resizeDimen(R.dimen.my_profile_img_width, R.dimen.my_profile_img_width).centerCrop().placeholder(R.drawable.my_profile_blank_pic).error(R.drawable.my_profile_blank_pic).into(mImgMyProfilePic);
            }
        } catch (Exception e) {
            // Any exception stops filling the remaining labels, but fields already set before it
            // stay on screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // The error is only logged and never shown to the user; labels keep whatever they held
        // before.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePassword:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(getActivity());
                // Retaining the dialog instance keeps it as the same object across configuration
                // changes.
                changePasswordDialog.setRetainInstance(true);
                // Shown through the activity's fragment manager under the tag
                // ChangePasswordDialog, not through this fragment's child manager.
                changePasswordDialog.show(fragmentManager, "ChangePasswordDialog");
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is reused: the clinic-edit action is hidden and only the profile
        // edit action is shown here.
        menu.findItem(R.id.actionEditClinic).setVisible(false);
        menu.findItem(R.id.actionEdit).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionEdit:

                Intent intent = new Intent(getActivity(), SignupActivity.class);
                intent.putExtra("action_type", ConstantValues.IntentExtraKeys.ACTION_EDIT_DOCTOR);
                // The stored model is sent as is, so it is null if the details request has not yet
                // succeeded.
                intent.putExtra("doctorDetailsModel", doctorDetailsModel);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with the same request code.
                startActivityForResult(intent, ConstantValues.Commons.REQUEST_CODE_EDIT_PROFILE);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit started by this fragment reloads the details; a cancelled edit
        // leaves the labels unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ConstantValues.Commons.REQUEST_CODE_EDIT_PROFILE) {
            Log.d(TAG, "on successfull reposne of edit profile.");
            callDocDetailsWs();
        }
    }


}
