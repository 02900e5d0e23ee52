/*
 * Shows the home grid of feature tiles and loads an advertising banner at the top. onCreate
 * prepares the preference store and then calls initViews, which binds the tiles and calls
 * densityUi. densityUi turns the screen density or size into a resolution key in strBanner and
 * then calls callBannerImage. That method posts the key and the doctor id through Volley, and this
 * activity receives the reply in onResponse or onErrorResponse. Tile clicks go to onClick, which
 * opens another screen or shows an alert.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.BannerImage;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class DashboardActivity extends BaseActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<BannerImage> {

    /**
     * Target of the banner image; initViews binds it before densityUi starts the request, so it is
     * set when onResponse loads into it.
     */
    private ImageView adView;

    private ImageView imgMyProfile, imgPatient, imgScheduler, imgReminder, imgClinic,
            imgPrescription, imgInventory, imgAccounts, imgAnalytics, imgMasters, imgReferrals;

    private TextView lblPatient, lblScheduler, lblMyProfile, lblReminder, lblClinic,
            lblPrescription, lblInventory, lblAccounts, lblAnalytics, lblMasters, lblReferrals;

    private RelativeLayout mRlPatient, mRlScheduler, mRlMyProfile, mRlReminders, mRlMyClinic,
            mRlPrescriptions, mRlInventory, mRlAccounts, mRlAnalytics, mRlMasters, mRlReferrals;

    private PreferenceHelper mPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_new);

        // Must be created before initViews: initViews leads through densityUi to callBannerImage,
        // which reads doctor_id from this helper, so moving this line below would leave it null
        // there.
        mPreferenceHelper = new PreferenceHelper(this);

        initViews();

        setUpDashboard(getPackageId());
    }

    /**
     * Resolution key sent as the resolution parameter of the banner request; the chain in
     * densityUi ends in a plain else, so the key is always set before the request is built.
     */
    private String strBanner;

    /**
     * Picks the banner resolution key. The five standard densities from medium to xxx-high are
     * matched exactly and checked first. Only a density outside those five reaches the size
     * checks, which compare the shorter screen side in raw pixels. Example: a 400 dpi screen of
     * 1080 by 1920 gives minSize 1080, which is above 720, so the key is 10inch. At 240 dpi the
     * screen size is never examined and the key is hdpiandroid.
     */
    public void densityUi() {


        Log.d("Density", "Inside density");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int density = metrics.densityDpi;

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The shorter side keeps the choice the same in portrait and landscape.
        float minSize = Math.min(width, height);


        if (density == DisplayMetrics.DENSITY_MEDIUM) {
            strBanner = "mdpiandroid";
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            strBanner = "hdpiandroid";
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            strBanner = "xhdpiandroid";
        } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
            strBanner = "xxhdpiandroid";
        } else if (density == DisplayMetrics.DENSITY_XXXHIGH) {
            strBanner = "xxxhdpiandroid";
        }

        else if (minSize > 720.0f) {


            // Reached only for unlisted densities whose shorter side is above 720 pixels.
            strBanner = "10inch";
        }

        else if (minSize > 600.0f) {

            // Shorter side from just above 600 up to 720 pixels; exactly 720 fails the previous
            // test and lands here.
            strBanner = "7inch";
        }


        else {
            // Unlisted densities on screens whose shorter side is 600 pixels or less fall back to
            // the largest density key.
            strBanner = "xxxhdpiandroid";
        }


        callBannerImage();
    }

    /**
     * Looks up only adView and five tile images and makes this activity their click listener; the
     * other view fields are not assigned here.
     */
    private void initViews() {
        getSupportActionBar().hide();
        adView = (ImageView) findViewById(R.id.adView);
        imgScheduler = (ImageView) findViewById(R.id.imgScheduler);
        imgPatient = (ImageView) findViewById(R.id.imgPatient);
        imgMyProfile = (ImageView) findViewById(R.id.imgMyProfile);
        imgReminder = (ImageView) findViewById(R.id.imgReminder);
        imgClinic = (ImageView) findViewById(R.id.imgClinic);


        imgMyProfile.setOnClickListener(this);
        imgPatient.setOnClickListener(this);
        imgScheduler.setOnClickListener(this);
        imgReminder.setOnClickListener(this);
        imgClinic.setOnClickListener(this);


        // Runs last, so adView is already bound when the banner request it starts is answered.
        densityUi();


    }

    /**
     * Scheduler and patient listing open only when getPackageId() is 30 or more; otherwise they
     * show the upgrade alert. Profile and clinic both open NavigationHomeActivity after setting
     * its module type to 1 or 2. Every rl case shows the coming soon alert whatever the package
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgScheduler:

                if (getPackageId() >= 30) {
                    startActivity(new Intent(DashboardActivity.this,
                            SchedulerActivity.class));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_upgrade));
                }
                break;

            case R.id.imgPatient:

                if (getPackageId() >= 30) {
                    startActivity(new Intent(DashboardActivity.this,
                            PatientListingActivity.class));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_upgrade));
                }
                break;

            case R.id.imgMyProfile:
                // The module type is static on NavigationHomeActivity, so it is set before
                // startActivity and stays in effect for later screens such as DetailsActivity
                // until another tile changes it.
                NavigationHomeActivity.setModuleType(1);
                startActivity(new Intent(DashboardActivity.this,
                        NavigationHomeActivity.class));
                break;

            case R.id.imgReminder:
                Intent intentReminder = new Intent(DashboardActivity.this, ReminderSMSPackActivity.class);
                intentReminder.putExtra("reminder", true);
                startActivity(intentReminder);
                break;

            case R.id.imgClinic:
                NavigationHomeActivity.setModuleType(2);
                startActivity(new Intent(DashboardActivity.this,
                        NavigationHomeActivity.class));
                break;

            case R.id.rlPrescriptions:

                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;

            case R.id.rlInventory:
                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;

            case R.id.rlAccounts:
                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;

            case R.id.rlAnalytics:

                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;

            case R.id.rlMasters:
                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;

            case R.id.rlReferrals:

                if (getPackageId() >= 30) {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                } else {
                    showSimpleAlert(getResources().getString(R.string.alert_soon));
                }
                break;
        }
    }


    /**
     * Each case from 10 to 70 only breaks, and any other id matches no case, so no package id
     * changes the layout here.
     */
    private void setUpDashboard(int pkgId) {
        switch (pkgId) {
            case 10:
                break;
            case 20:
                break;
            case 30:
                break;
            case 40:
                break;
            case 50:
                break;
            case 60:
                break;
            case 70:
                break;
        }
    }

    /**
     * Posts doctor_id and the resolution key to the banner web service. This activity serves as
     * both listeners, and RC_BANNER is the request code handed back to them. When NetworkHelper
     * reports the device offline, no request is queued and an internet error alert is shown
     * instead.
     */
    private void callBannerImage() {
        if (NetworkHelper.isOnline(this)) {

            EntityRequest<BannerImage> bannerRequest = new EntityRequest<BannerImage>(Request.Method.POST,
                    ConstantValues.WebServices.BannerWebService.WEB_SERVICE_URL, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_BANNER, BannerImage.class);

            Map<String, String> paramList = new HashMap<String, String>();
            Log.d("ID", mPreferenceHelper.getString("doctor_id"));
            Log.d("strBanner", strBanner);
            paramList.put("doctor_id", mPreferenceHelper.getString("doctor_id"));
            paramList.put("resolution", strBanner);

            bannerRequest.setParams(paramList);

            // Timeout 30000 ms with up to 3 retries; with a backoff multiplier of 1, Volley
            // doubles the timeout after each failed try, giving 30, 60, 120 and 240 seconds over
            // four attempts.
            bannerRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, 1));

            VollyRequest.getRequestQueue(this).add(bannerRequest);

            Log.d("Volley Request:", "ClinicDetails Request added in Queue " + Methods.logRequest(paramList));

        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }


    /**
     * Loads the banner's campaign URL into adView, showing the app_ad_banner drawable until
     * Picasso finishes; a null response leaves adView as laid out.
     */
    @Override
    public void onResponse(BannerImage response, int requestCode) {
        if (response != null) {
            Log.d("Response Url", "" + response.getBanner().getCampaing_url());
            Picasso.with(this)
                    .load(response.getBanner().getCampaing_url())
                    .placeholder(R.drawable.app_ad_banner)
                    .into(adView);
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * Failures are only logged, so adView keeps its layout image.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, int requestCode) {
        if (volleyError != null) {
            Log.d("Error- ", "" + volleyError.getMessage());
        }
    }


}
