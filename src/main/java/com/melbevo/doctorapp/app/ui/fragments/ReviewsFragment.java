/*
 * Shows the doctor's patient reviews in a list, with an upgrade button whose visibility depends on
 * the package tier from getPackageId. onViewCreated binds an empty list to the adapter and then
 * calls getDocReviews, which sets up the button and POSTs doctor_id to the reviews service.
 * onResponse refills that same list in place and notifies the adapter. Status 2 also fills the
 * list and then shows a hint alert whose text depends on the tier.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ReviewListAdapter;
import com.melbevo.doctorapp.app.models.ReviewsModel;
import com.melbevo.doctorapp.app.ui.activities.PackageActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReviewsFragment extends BaseFragment implements Response.Listener, Response.ErrorListener {
    private ListView mLstPatientReviews;
    private Button mBtnUpgrade;
    private TextView mLblUpgrade;

    private ReviewListAdapter reviewListAdapter;

    /**
     * Owned by the adapter from initViews onward, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<ReviewsModel.ReviewsResponse.ReviewData> reviewList = null;

    public ReviewsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_reviews, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because getDocReviews uses mBtnUpgrade.
        initViews(view);
        getDocReviews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        mBtnUpgrade = (Button) view.findViewById(R.id.btnReviewUpgrade);
        mLstPatientReviews = (ListView) view.findViewById(R.id.lstPatientReviews);


        reviewList = new ArrayList<ReviewsModel.ReviewsResponse.ReviewData>();
        reviewListAdapter = new ReviewListAdapter(getActivity(), R.layout.row_my_profile_reviews, reviewList);
        mLstPatientReviews.setAdapter(reviewListAdapter);
    }


    /**
     * Tier rules: 10 or below loads the reviews and shows an upgrade button that opens
     * PackageActivity; 20 or above hides the button and loads the reviews. Values 11 through 19
     * send no request and leave the button as the layout defines it. For example, a package id of
     * 15 shows an empty list.
     */
    private void getDocReviews() {
        if (getPackageId() <= 10) {
            callReviewWS();
            mBtnUpgrade.setVisibility(View.VISIBLE);
            mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PackageActivity.class));
                }
            });

        } else if (getPackageId() >= 20) {
            mBtnUpgrade.setVisibility(View.GONE);
            callReviewWS();
        }
    }

    private void callReviewWS() {
        Map<String, String> paramList = new HashMap<>();
        // doctor_id is read from preferences before the online check, so the map is built even
        // when no request follows.
        paramList.put("doctor_id", getPrefHelper().getString("doctor_id"));
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<ReviewsModel> reviewRequest = null;
            reviewRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.ReviewsWS.WEB_SERVICE_URL,
                    this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_REVIEW, ReviewsModel.class);

            reviewRequest.setParams(paramList);
            // 30-second timeout, 3 retries, and a constant timeout between attempts.
            reviewRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

            Methods.showProgressDialog(getActivity());

            VollyRequest.getRequestQueue(getActivity()).add(reviewRequest);
            Log.d("Volley Request:", "Review Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", getActivity());
        }
    }


    @Override
    public void onErrorResponse(VolleyError error, int RequestCode) {
        Methods.closeProgressDialog();
        if (error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    @Override
    public void onResponse(Object response, int RequestCode) {
        // The dialog closes for every response, including ones with another request code or a null
        // body.
        Methods.closeProgressDialog();
        if (RequestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_REVIEW && response != null) {
            // The cast and the nested getters sit inside the try, so a wrong type or a null field
            // ends in the catch and shows the generic error toast.
            try {

                Log.d("Review Response", "" + response);
                ReviewsModel reviewsModel = (ReviewsModel) response;
                if(reviewsModel.getResponse() != null) {
                    if (reviewsModel.getResponse().getStatus() == 1) {
                        // Clearing first keeps a repeated load from duplicating rows.
                        reviewList.clear();
                        Log.d("Review Response", reviewsModel.getResponse().getMessage());
                        for(int i = 0; i < reviewsModel.getResponse().getReviewData().size();i++) {
                            reviewList.add(reviewsModel.getResponse().getReviewData().get(i));
                        }
                        reviewListAdapter.notifyDataSetChanged();

                    } else if(reviewsModel.getResponse().getStatus() == 0){
                        Log.d("Review Response", reviewsModel.getResponse().getMessage());
                        Methods.toastShort(reviewsModel.getResponse().getMessage(), getActivity());
                    } else if (reviewsModel.getResponse().getStatus() == 2) {
                        reviewList.clear();
                        Log.d("Review Response", reviewsModel.getResponse().getMessage());
                        for(int i = 0; i < reviewsModel.getResponse().getReviewData().size();i++) {
                            reviewList.add(reviewsModel.getResponse().getReviewData().get(i));
                        }
                        reviewListAdapter.notifyDataSetChanged();
                        // Uses the same tier bounds as getDocReviews, so the 11 to 19 tiers get
                        // the reviews but no alert.
                        if (getPackageId() <= 10) {
                            showSimpleAlert(getActivity().getResources().getString(R.string.alert_reviews));

                        } else if (getPackageId() >= 20) {
                            showSimpleAlert("To have Patient Reviews listed here, Pls add the Patient's Name and Mobile Number under Fill Detailed Profile Tab by editing your Profile.");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int RequestCode) {

    }
}
