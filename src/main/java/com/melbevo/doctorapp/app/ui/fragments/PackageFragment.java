/*
 * Shows six package tiles, fetches their prices when the view is created, and lets the user pick
 * one package to pay for. initViews tags each tile with its package number (10 to 60) and sends
 * every click to onClick. onClick compares that number with the stored subscription before it
 * marks the tile and records selectedPackage. The web service reply arrives in onResponse, which
 * hands the package list to setPackageDetails to fill the four price labels. Once a tile is
 * picked, Pay replaces the package container with PaymentWebviewFragment, keeps this fragment on
 * the back stack and passes the package number and user details from preferences.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.PackagesModel;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as its own click listener and as the success and error listener given to callPackagesWs;
 * the request code passed back lets onResponse pick out the package reply.
 */
public class PackageFragment extends BaseFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    // Class variables
    private RelativeLayout mRlSmartListing, mRlSmartOnlineReputation, mRlSmartAppointments, mRlSmartReceptionist, mRlSmartClinic, mRlSmartClinicPlus;
    /**
     * One check mark per tile; setViewSelected keeps at most one of them visible at a time.
     */
    private ImageView mImgCheckedSL, mImgCheckedSOR, mImgCheckedSA, mImgCheckedSR, mImgCheckedSC, mImgCheckedSCP;
    /**
     * Price labels exist only for packages 10 to 40, so setPackageDetails has nowhere to put
     * prices for 50 and 60.
     */
    private TextView lblCostSmartListing, lblCostOnlineReputation, lblCostSmartAppointments, lblCostSmartReceptionist;
    private Button mBtnPay;
    /**
     * Package number of the last accepted tile, sent as packageid to the payment screen; unlike
     * isPackageSelected, it keeps its value after Pay.
     */
    private int selectedPackage = 0;
    /**
     * Gate for Pay: set when a tile is accepted and cleared as Pay navigates away, so each trip to
     * payment needs a fresh selection.
     */
    private boolean isPackageSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_packages, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the request so the price labels exist when the reply fills them.
        initViews(view);
        // Call Get Package Web Service
        callPackagesWs(this, this);
    }

    /**
     * Find View By Id
     *
     * @param view
     */
    private void initViews(View view) {
        mRlSmartListing = (RelativeLayout) view.findViewById(R.id.rlSmartListing);
        mRlSmartOnlineReputation = (RelativeLayout) view.findViewById(R.id.rlSmartOnlineReputation);
        mRlSmartAppointments = (RelativeLayout) view.findViewById(R.id.rlSmartAppointments);
        mRlSmartReceptionist = (RelativeLayout) view.findViewById(R.id.rlSmartReceptionist);
        mRlSmartClinic = (RelativeLayout) view.findViewById(R.id.rlSmartClinic);
        mRlSmartClinicPlus = (RelativeLayout) view.findViewById(R.id.rlSmartClinicPlus);

        mImgCheckedSL = (ImageView) view.findViewById(R.id.imgCheckedSL);
        mImgCheckedSOR = (ImageView) view.findViewById(R.id.imgCheckedSOR);
        mImgCheckedSA = (ImageView) view.findViewById(R.id.imgCheckedSA);
        mImgCheckedSR = (ImageView) view.findViewById(R.id.imgCheckedSR);
        mImgCheckedSC = (ImageView) view.findViewById(R.id.imgCheckedSC);
        mImgCheckedSCP = (ImageView) view.findViewById(R.id.imgCheckedSCP);

        // Get price value from api call and set in below TextView element
        lblCostSmartListing = (TextView) view.findViewById(R.id.lblCostSmartListing);
        lblCostOnlineReputation = (TextView) view.findViewById(R.id.lblCostOnlineReputation);
        lblCostSmartAppointments = (TextView) view.findViewById(R.id.lblCostSmartAppointments);
        lblCostSmartReceptionist = (TextView) view.findViewById(R.id.lblCostSmartReceptionist);

        // Set Tags to Identify Views as per selection
        mBtnPay = (Button) view.findViewById(R.id.btnPay);
        // Tags equal the package numbers the server sends to setPackageDetails and the number
        // onClick compares with the stored subscription; for example, tapping Smart Appointments
        // yields 30.
        mRlSmartListing.setTag(10);
        mRlSmartOnlineReputation.setTag(20);
        mRlSmartAppointments.setTag(30);
        mRlSmartReceptionist.setTag(40);
        mRlSmartClinic.setTag(50);
        mRlSmartClinicPlus.setTag(60);
        // Set Tag for Button payment
        mBtnPay.setTag(100);

        // Add click listener
        mRlSmartListing.setOnClickListener(this);
        // All seven views share this fragment as listener, and each has an Integer tag set above,
        // which onClick needs because it unboxes the tag first.
        mRlSmartOnlineReputation.setOnClickListener(this);
        mRlSmartAppointments.setOnClickListener(this);
        mRlSmartReceptionist.setOnClickListener(this);
        mRlSmartClinic.setOnClickListener(this);
        mRlSmartClinicPlus.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
    }

    /**
     * Hides all six check marks, then shows the one passed in, so only one package looks picked;
     * callers pass a check-mark ImageView, not the tile itself.
     */
    private void setViewSelected(View view) {
        mImgCheckedSL.setVisibility(View.INVISIBLE);
        mImgCheckedSOR.setVisibility(View.INVISIBLE);
        mImgCheckedSA.setVisibility(View.INVISIBLE);
        mImgCheckedSR.setVisibility(View.INVISIBLE);
        mImgCheckedSC.setVisibility(View.INVISIBLE);
        mImgCheckedSCP.setVisibility(View.INVISIBLE);

        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Unboxed before the switch, so any view routed here must carry an Integer tag, including
        // the Pay button.
        int selectedPkg_id = (Integer) view.getTag();
        switch (view.getId())
        {
            case R.id.rlSmartListing:
                // A tile at or below the current subscription only alerts. For example, if
                // getPackageId() returns 20, tapping tag 10 or 20 alerts and tapping tag 30
                // selects.
                if(selectedPkg_id <= getPackageId())
                {
                    showSimpleAlert("You have already subscribed for "+getActivity().getResources().getString(R.string.pkg_10));
                }else {
                    setViewSelected(mImgCheckedSL);
                    selectedPackage = 10;
                    isPackageSelected = true;
                }
                break;
            case R.id.rlSmartOnlineReputation:
                if(selectedPkg_id <= getPackageId())
                {
                    showSimpleAlert("You have already subscribed for "+getActivity().getResources().getString(R.string.pkg_20));
                }else {
                    setViewSelected(mImgCheckedSOR);
                    selectedPackage = 20;
                    isPackageSelected = true;
                }
                break;
            case R.id.rlSmartAppointments:
                if(selectedPkg_id <= getPackageId())
                {
                    showSimpleAlert("You have already subscribed for "+getActivity().getResources().getString(R.string.pkg_30));
                }else {
                    setViewSelected(mImgCheckedSA);
                    selectedPackage = 30;
                    isPackageSelected = true;
                }
                break;

            case R.id.rlSmartReceptionist:
                // The receptionist tile is checked against a separate stored value,
                // rec_package_id, which is read as text and parsed to a number; this tile is
                // selected only when no such value is stored.
                if(!TextUtils.isEmpty(getPrefHelper().getString("rec_package_id"))) {
                    if (selectedPkg_id <= Integer.valueOf(getPrefHelper().getString("rec_package_id"))) {
                        showSimpleAlert("You have already subscribed for " + getActivity().getResources().getString(R.string.pkg_40));
                    }
                }else {
                    setViewSelected(mImgCheckedSR);
                    selectedPackage = 40;
                    isPackageSelected = true;
                }
                break;
            // Packages 50 and 60 can never be selected; both tiles only show the coming-soon
            // alert.
            case R.id.rlSmartClinic:
                showSimpleAlert(getActivity().getResources().getString(R.string.alert_soon));
                break;

            case R.id.rlSmartClinicPlus:
                showSimpleAlert(getActivity().getResources().getString(R.string.alert_soon));
                break;
            case R.id.btnPay:
                // Until a tile has been accepted, Pay only shows a toast.
                if(isValidated())
                {
                    isPackageSelected = false;

                    PreferenceHelper prefHelper = new PreferenceHelper(getActivity());
                    Log.d("PAY", "SelectedPackage: " + selectedPackage);
                    Log.d("PAY","User Id: " + prefHelper.getString("user_id"));
                    Log.d("PAY","User Type: " + prefHelper.getString("user_type"));

                    // These keys must match what PaymentWebviewFragment reads. No sms_key is put,
                    // so it builds the standard payment URL rather than the SMS one.
                    Bundle bundle = new Bundle();
                    bundle.putInt("packageid", selectedPackage);
                    bundle.putString("user_type", prefHelper.getString("user_type"));
                    bundle.putString("user_id", prefHelper.getString("user_id"));

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    PaymentWebviewFragment paymentWebviewFragment = new PaymentWebviewFragment();
                    paymentWebviewFragment.setArguments(bundle);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.package_container, paymentWebviewFragment);
                    // The back-stack entry lets the payment screen pop back to this fragment when
                    // a payment is aborted or fails.
                    ft.addToBackStack(getClass().getSimpleName());
                    ft.commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows a long toast when no tile has been accepted since the last Pay.
     */
    private boolean isValidated()
    {
        boolean isValidated = true;
        if(!isPackageSelected)
        {
            isValidated = false;
            Methods.toastLong("Please select Package first", getActivity());
        }
        return isValidated;
    }
    @Override
    public void onResponseHeaders(Map headers, int request_code) {
    }

    @Override
    public void onResponse(Object response, int request_code) {
        // Only the package list reply is handled; for any other request code nothing happens, and
        // the progress dialog is not closed either.
        if (ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_PACKAGES == request_code) {
            // The dialog is closed before the null check, so a null reply does not leave it
            // showing.
            Methods.closeProgressDialog();
            if (response != null) {

                try {
                    PackagesModel packagesModel = (PackagesModel) response;
                    // Status 1 marks success; any other status shows the server's message instead
                    // of prices.
                    if(packagesModel.getResponse().getStatus() == 1) {
                        // Call function to set price in relative package text fields
                        setPackageDetails(packagesModel.getResponse().getPackageData());
                    } else {
                        Methods.toastShort(packagesModel.getResponse().getMessage(), getActivity());
                    }
                } catch (Exception e) {
                    // A reply of another type, or one whose response part is missing, ends here
                    // and shows the generic web-service error toast.
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response),getActivity());
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int request_code) {
        Methods.closeProgressDialog();
        // Only closes the dialog and logs, so the user sees no message; a null message is skipped
        // because Log.e rejects null text.
        if(error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    /**
     * Matches each entry's id as a string against the tile numbers and writes its price into that
     * label; ids 50 and 60 and any unknown id change nothing. A null list or a null id throws
     * inside the try, and the exception is only printed.
     */
    private void setPackageDetails(ArrayList<PackagesModel.PackagesResponse.PackageData> packageDataArrayList) {
        // Get Packages Details
        try {
            // Iterate through Loop
            Iterator<PackagesModel.PackagesResponse.PackageData> packageDataIterator = packageDataArrayList.iterator();

            while (packageDataIterator.hasNext()) {
                PackagesModel.PackagesResponse.PackageData packageData = packageDataIterator.next();
                // Set TextViews
                switch (packageData.getPackageId()) {
                    case "10":
                        lblCostSmartListing.setText(packageData.getPrice());
                        break;
                    case "20":
                        lblCostOnlineReputation.setText(packageData.getPrice());
                        break;
                    case "30":
                        lblCostSmartAppointments.setText(packageData.getPrice());
                        break;
                    case "40":
                        lblCostSmartReceptionist.setText(packageData.getPrice());
                        break;
                    case "50":
                        break;
                    case "60":
                        break;
                }
            }
            Methods.closeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
