/*
 * Shows one clinic's details for the signed-in doctor. The clinic id arrives through setArguments,
 * and once the view exists the fragment binds its widgets and posts that id to the clinic web
 * service on a shared Volley queue. The fragment is its own success and error listener: onResponse
 * checks the request code and the status, then setClinicDetails fills the labels, the image pager,
 * one row per timing range and a map marker. Doctor name, speciality and photo come from stored
 * preferences, not from the response. The edit menu item opens AddClinicActivity for a result, and
 * an OK result sends the same request again to reload.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ClinicImagesPagerAdapter;
import com.melbevo.doctorapp.app.models.ClinicDetailsModel;
import com.melbevo.doctorapp.app.ui.activities.AddClinicActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The listener callbacks here carry a request code, so onResponse can pick out its own reply by
 * RC_CLINIC_DETAILS.
 */
public class ClinicDetailsFragment extends BaseFragment implements Response.ErrorListener, Response.Listener{

    private static final String TAG = ClinicDetailsFragment.class.getSimpleName();

    /**
     * Stays null until setArguments gets a bundle. It is sent as-is as the request parameter and
     * passed on to the edit screen.
     */
    private String mClinicId = null;

    private TextView mLblDrName;
    private TextView mLblDrDegree;
    private ViewPager mViewPager;
    private TextView mLblClinicName;
    private TextView mLblClinicAddress;
    private TextView mLblClinicPhNumber;
    private TextView mLblFeesAmount;
    private TextView mLblAppDuration;
    private ImageView mImgProfile;
    private CirclePageIndicator mIndicator;

    private ImageView mImgTeleConsultation;
    private ImageView mImgOnlineConsultation;
    private ImageView mImgExpressAppointment;

    private PreferenceHelper helper;

    private LinearLayout llClinicTimingContainer;
    /**
     * Static, so one map reference is shared by every instance of this fragment. Both initViews
     * and setClinicDetails reassign it.
     */
    private static GoogleMap mMap = null;

    private ClinicImagesPagerAdapter clinicImgAdapter;

    /**
     * The same list object is handed to the pager adapter in initViews. setClinicDetails changes
     * it in place and then notifies the adapter, so the field must not be replaced by a new list.
     */
    private ArrayList<String> imagesUrl;

    public ClinicDetailsFragment() {
        // Required empty public constructor
    }

    public static ClinicDetailsFragment newInstance() {
        ClinicDetailsFragment fragment = new ClinicDetailsFragment();
        return fragment;
    }

    /**
     * The id is read here, so it is set as soon as arguments are attached. A null bundle leaves
     * mClinicId as it was.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if(bundle != null)
            mClinicId = bundle.getString("clinic_id");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Asks the host to rebuild its menu so this fragment's onCreateOptionsMenu takes part.
        getActivity().invalidateOptionsMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clinic_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG,"Clinic ID is = " + mClinicId);
        initViews(view);
        // initViews must run first, because the response handler writes into the views, list and
        // adapter it creates.
        callClinicDetailsWs();
    }

    private void initViews(View view){
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle("Clinic Details");
        ((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ActionBarActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(false);

        helper = new PreferenceHelper(getActivity());
        mLblDrName = (TextView) view.findViewById(R.id.lblDrName);
        mLblDrDegree = (TextView) view.findViewById(R.id.lblDrDegree);
        mLblClinicName = (TextView) view.findViewById(R.id.lblClinicName);
        mLblClinicAddress = (TextView) view.findViewById(R.id.lblClinicAddress);
        mLblClinicPhNumber = (TextView) view.findViewById(R.id.lblClinicPhNumber);
        mLblFeesAmount = (TextView) view.findViewById(R.id.lblFeesAmount);
        mLblAppDuration = (TextView) view.findViewById(R.id.lblAppDuration);
        mImgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        mImgTeleConsultation = (ImageView) view.findViewById(R.id.imgTeleConsultation);
        mImgOnlineConsultation = (ImageView) view.findViewById(R.id.imgOnlineConsultation);
        mImgExpressAppointment = (ImageView) view.findViewById(R.id.imgExpressAppointment);

        llClinicTimingContainer = (LinearLayout) view.findViewById(R.id.llClinicTimingContainer);

        // The cast assumes the layout holds a SupportMapFragment with this id. getMap can return
        // null when the map is not ready, so zoom controls are enabled only for a non-null map;
        // setClinicDetails repeats the lookup in that case.
        mMap = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.clinicLocationMap)).getMap();
        if (mMap != null) {
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }

        // view pager to display image(s) of the clinic
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // Starts empty, so the pager shows no pages until a response fills the list.
        imagesUrl = new ArrayList<>();
        clinicImgAdapter = new ClinicImagesPagerAdapter(getChildFragmentManager(),imagesUrl);
        mViewPager.setAdapter(clinicImgAdapter);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setSnap(true);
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
    }

    /**
     * Shows a progress dialog and then queues a POST whose reply is parsed into
     * ClinicDetailsModel. The dialog is closed later by onResponse, setClinicDetails or
     * onErrorResponse. When offline, only an alert is shown and no dialog opens. Also called from
     * onActivityResult to reload.
     */
    private void callClinicDetailsWs(){
        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<ClinicDetailsModel> clinicDetailsRequest = new EntityRequest<ClinicDetailsModel>(Request.Method.POST, ConstantValues.WebServices.ClinicWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_DETAILS, ClinicDetailsModel.class);

            Map<String, String> paramList = new HashMap<>();
            paramList.put("clinic_id", mClinicId);
            clinicDetailsRequest.setParams(paramList);

            // With Volley's default backoff multiplier of 1, the timeout doubles on each retry: 30
            // s, 60 s, 120 s, 240 s across up to four attempts.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 30sec time for response and 3 re-tries
            Log.d("request", "" + clinicDetailsRequest);
            Log.d("mClinicId", "" + mClinicId);
            Log.d("Service", "" + ConstantValues.WebServices.ClinicWebService.WEB_SERVICE_URL);
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "ClinicDetails Request added in Queue " + Methods.logRequest(paramList));
        } else {
            // Show Message that there is no internet connection
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }


    @Override
    public void onResponse(Object response, int requestCode) {
        // Replies with any other request code are ignored.
        if (ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_DETAILS == requestCode) {

            if (response == null)
                return;

            try {
                ClinicDetailsModel clinicDetailsModel =(ClinicDetailsModel) response;
                // A status of 1 counts as success; any other status shows the server's message as
                // a short toast. A missing response object throws and is caught below.
                if(clinicDetailsModel.getResponse().getStatus() == 1) {
                    setClinicDetails(clinicDetailsModel.getResponse().getClinicDetails());
                }else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(clinicDetailsModel.getResponse().getMessage(), getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Methods.closeProgressDialog();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
            }
        }
    }


    private void setClinicDetails(ClinicDetailsModel.ClinicDetailsModelResponse.ClinicDetails clinicDetails){
        Log.d(TAG, "Setting clinic Details.");
        try {
            // A null list hides the pager. Otherwise the list is refilled, empty paths are skipped
            // and each path is mapped to a full URL. For example, ["a.jpg", ""] gives one URL. The
            // pager is made visible only when at least one URL remains.
            if (clinicDetails.getImageList() != null) { // All selected images list
                Log.e(TAG,"having clinics images");
                imagesUrl.clear();
                for (String srvImgPath : clinicDetails.getImageList()) {// Displaying images to the user for the preview
                    if (!TextUtils.isEmpty(srvImgPath)) {
                        imagesUrl.add(Methods.getMappedImageUrl(srvImgPath));
                        Log.d(TAG,"Clinic Image Path "+ Methods.getMappedImageUrl(srvImgPath));
                    }
                }
                if(imagesUrl.size() > 0){
                    mViewPager.setVisibility(View.VISIBLE);
                }
                clinicImgAdapter.notifyDataSetChanged();
            }else{
                Log.e(TAG,"not having clinics images");
                mViewPager.setVisibility(View.GONE);
            }

            mLblClinicName.setText(clinicDetails.getName());
            mLblClinicAddress.setText(clinicDetails.getAddress());
            mLblClinicPhNumber.setText(clinicDetails.getContactNumber());

            // The fee value is a 1-based index into consultation_fees_array, so "2" picks element
            // 1. A non-numeric value or an index out of range throws. The catch below then closes
            // the dialog and shows a toast, and the labels set before this line keep their new
            // text.
            mLblFeesAmount.setText(getActivity().getResources().getStringArray(R.array.consultation_fees_array)[Integer.valueOf(clinicDetails.getConsultationFees()) - 1]);
            // For example, a duration of 15 shows as "15 mins".
            mLblAppDuration.setText(new StringBuilder().append(clinicDetails.getDuration()).append(" mins").toString());

            // Teleconsultation
            if(clinicDetails.getTeleFees() != null)
                mImgTeleConsultation.setImageResource(R.drawable.add_clinic_teleconsultation);

            // Online consultation
            if(clinicDetails.getOnlineFees() != null)
                mImgOnlineConsultation.setImageResource(R.drawable.add_clinic_online_consultation);

            // Express appointment
            if(clinicDetails.getExpressFees() != null)
                mImgExpressAppointment.setImageResource(R.drawable.add_clinic_express_appointment);


            // These come from PreferenceHelper, not from the response. The speciality is wrapped
            // in parentheses, for example "(Cardiology)".
            mLblDrName.setText(helper.getString("user_name"));
            mLblDrDegree.setText("(" + helper.getString("doc_speciality") + ")");

            // The photo is loaded only when a stored URL exists; otherwise the layout's image
            // stays. Picasso crops it to a circle of the given size and shows the default picture
            // while loading or on error.
            if(!TextUtils.isEmpty(helper.getString("user_image_url"))) {
                String imgUrl = Methods.getMappedImageUrl(helper.getString("user_image_url"));
                Log.d("Profile_Image", "Image URL " + imgUrl);
                Picasso.with(getActivity())
                        .load(imgUrl)
                        .transform(new CircleTransform())
                        .resizeDimen(R.dimen.clinic_profile_width_height, R.dimen.clinic_profile_width_height)
                        .centerCrop()
                        .placeholder(R.drawable.my_profile_doc_def_pic)
                        .error(R.drawable.my_profile_doc_def_pic)
                        .into(mImgProfile);
            }


            //Clinic Timing Details
            llClinicTimingContainer.removeAllViews();
            // The container was emptied just before this, so a reload after an edit does not
            // duplicate rows. Each DaysRange becomes one row with the days, first-half and
            // second-half text.
            if (clinicDetails.getDisplayTimings() != null) {
                Log.d(TAG,"Setting timing details");
                for (ClinicDetailsModel.ClinicDetailsModelResponse.ClinicDetails.DaysRange daysRange : clinicDetails.getDisplayTimings()) {
                    // Inflated with the container as parent but not attached, so the row gets the
                    // container's layout params; addView attaches it below.
                    View timingView = LayoutInflater.from(getActivity()).inflate(R.layout.row_my_clinic_timing, llClinicTimingContainer, false);
                    TextView lblClinicDay = (TextView) timingView.findViewById(R.id.lblClinicDay);
                    TextView lblClinicFirstHalf = (TextView) timingView.findViewById(R.id.lblClinicFirstHalf);
                    TextView lblClinicSecondHalf = (TextView) timingView.findViewById(R.id.lblClinicSecondHalf);

                    lblClinicDay.setText(daysRange.getDaysRange());
                    lblClinicFirstHalf.setText(daysRange.getFirstHalfRange());
                    lblClinicSecondHalf.setText(daysRange.getSecondHalfRange());
                    llClinicTimingContainer.addView(timingView);
                }
            }

            // Setting latitude and Longitude
            if(!TextUtils.isEmpty(clinicDetails.getLattitude()) && !TextUtils.isEmpty(clinicDetails.getLongitude())){
                // If the map was not ready in initViews, a second lookup is made here against the
                // same clinicLocationMap fragment.
                if (mMap == null) {
                    mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.clinicLocationMap)).getMap();
                }
                // Clearing removes the marker of an earlier load, so only one marker shows.
                // Non-numeric coordinates make parseDouble throw, which the catch below handles.
                mMap.clear();
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(clinicDetails.getLattitude()), Double.parseDouble(clinicDetails.getLongitude())))
                        .title("My Location")
                        .snippet("Clinic Address"))
                        .setDraggable(false);
                // The camera animates to the same point that the marker uses, at zoom level 18.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                Double.parseDouble(clinicDetails.getLattitude()), Double.parseDouble(clinicDetails.getLongitude()))
                        , 18));
            }
            // On the success path the progress dialog is closed only here, after every field is
            // filled. onResponse closes it itself only for a non-1 status or a cast or parse
            // failure; a failure while filling closes it in the catch below.
            Methods.closeProgressDialog();

        }catch (Exception e){
            e.printStackTrace();
            Methods.closeProgressDialog();
            Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }


    /**
     * Response headers are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * Only the dialog is closed and the message logged when present; the user sees no toast.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        if(error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the details after the clinic was edited
        if(requestCode == ConstantValues.Commons.REQUEST_CODE_EDIT_CLINIC && resultCode == Activity.RESULT_OK){
            // Reloads with the same mClinicId, so the fields, images, timing rows and marker are
            // all rebuilt.
            callClinicDetailsWs();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        // The shared main menu holds both edit items; this screen shows only the clinic one.
        menu.findItem(R.id.actionEditClinic).setVisible(true);
        menu.findItem(R.id.actionEdit).setVisible(false);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home press is only logged; control falls through to the super call.
            case android.R.id.home://home button of header
                Log.d(TAG, "on Home button clicked.");
                break;

            case R.id.actionEditClinic:
                // The clinic id and edit action type tell AddClinicActivity which clinic to edit.
                // The request code lets onActivityResult recognise the return.
                Intent intent = new Intent(getActivity(), AddClinicActivity.class);
                intent.putExtra("clinic_id", mClinicId);
                intent.putExtra("action_type", ConstantValues.IntentExtraKeys.TYPE_EDIT_CLINIC);
                startActivityForResult(intent, ConstantValues.Commons.REQUEST_CODE_EDIT_CLINIC);
                break;
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }


}
