/*
 * Shows a congratulations panel after a payment and refreshes the stored user details. It does
 * this by having the host BaseActivity repeat its login request, with this fragment as both
 * response and error listener. A successful login reply stores the user details, then fills the
 * icon and titles for the package id given to the constructor. Get Started restarts
 * DashboardActivity in a fresh task, and closing the dialog that is on show also finishes the host
 * activity. The host must be a BaseActivity, since onCreateView and onResponse cast getActivity()
 * to it.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.LoginModel;
import com.melbevo.doctorapp.app.ui.activities.DashboardActivity;
import com.melbevo.doctorapp.app.utils.Methods;

import java.util.Map;

public class PaymentCompletionDialog extends DialogFragment implements View.OnClickListener,
                                                                       Response.Listener,
                                                                       Response.ErrorListener{

    private Context mContext;
    private ImageView  	mImgPackagesCongrats;
    private TextView 	mLblPackageTitle;
    private TextView 	mLblSuccessfullTitle;
    private TextView 	lblAdvanceDetailsMsg;
    private Button     	mBtnGetStarted;
    /**
     * Package id that picks the success icon and text; it defaults to 0, which matches no case in
     * setupPackageIconAndTitle.
     */
    private int         mPackageId = 0;
    public PaymentCompletionDialog() {
    }

    public PaymentCompletionDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The id is assigned directly and again through setPackageId; both write the same field.
     */
    public PaymentCompletionDialog(Context mContext,int PackageId) {
        this.mContext = mContext;
        this.mPackageId = PackageId;
        setPackageId(PackageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog frame and draws the content with the Holo Light theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.dialog_congrats_after_payment, container, false);
        //init variables here
        mImgPackagesCongrats = (ImageView) view.findViewById(R.id.imgPackagesCongrats);
        mLblPackageTitle = (TextView) view.findViewById(R.id.lblPackageTitle);
        mLblSuccessfullTitle = (TextView) view.findViewById(R.id.lblSuccessfullTitle);
        lblAdvanceDetailsMsg = (TextView) view.findViewById(R.id.lblAdvanceDetailsMsg);
        mBtnGetStarted = (Button) view.findViewById(R.id.btnGetStarted);

        mBtnGetStarted.setOnClickListener(this);

        // refresh the user details after the payment
        ((BaseActivity) getActivity()).callLoginWebService(this, this);

        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.btnGetStarted:
            // go to dashboard
            Intent i = new Intent(getActivity(), DashboardActivity.class);
            // start in a new task and clear the old one
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // CLEAR_TASK takes effect only together with NEW_TASK; together they remove the
            // activities beneath the dashboard, so back does not return to the payment screens.
            startActivity(i);
            //dismiss the dialog first
            getDialog().dismiss();
            // The dismiss above already runs onDismiss, which also finishes the activity when that
            // dialog is the current one.
            getActivity().finish();
            break;
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // A rotation dismisses the old dialog too, once this fragment has a new one or none; only
        // the dialog on show, closed by back, a tap outside or Get Started, ends the host activity.
        if (dialog != getDialog()) {
            return;
        }
        super.onDismiss(dialog);
        getActivity().finish();
    }
    //volley service
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Closes the shared progress dialog from Methods, which this class does not open; on
        // failure the views keep whatever the layout set.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());

        }

    }
    @Override
    public void onResponse(Object response, int requestCode){
        Methods.closeProgressDialog();
        // Only a login reply with a non-null body is handled; any other reply just closes the
        // progress dialog.
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN && response != null) {
            try {
                //return raw data
                Log.d("Login Response", "Login Response after successful payment"+response);
                // A body of another type throws here and ends in the toast in the catch block.
                LoginModel loginModel = (LoginModel) response;

                if (loginModel.getResponse() != null) {

                    if (loginModel.getResponse().getStatus() == 1) {
                        //operation successfull
                        Log.d("Login Response", "Login Response after successful payment"+ loginModel.getResponse().getMessage());
                        ((BaseActivity) getActivity()).storeUserDetails(loginModel);
                        //set up the UI for icon and titles for success
                        setupPackageIconAndTitle(getPackageId());
                    } else {
                        //operation failed
                        Log.d("Login Response", "Login failed Response after successful payment"+ loginModel.getResponse().getMessage());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response),  getActivity());
            }
        }

    }
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    /**
     * Maps the six known ids, 10 to 60 in steps of 10, to an icon, a package title and a success
     * line built from the subscribed text, a space and the package name. Ids 20, 30, 50 and 60
     * also show the advance-details message, while 10 and 40 hide it. Any other id changes
     * nothing.
     */
    private void setupPackageIconAndTitle(int PackageId){
        switch (PackageId) {
            case 10:
                //smart listing
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.GONE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_listing);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_listing));
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_listing));
                break;
            case 20:
                //smart online reptn
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.VISIBLE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_online_reputation);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_online_reptn));
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_online_reptn));
                break;
            case 30:
                //smart appointments
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.VISIBLE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_appointments);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_appointments));
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_appointments));
                break;
            case 40:
                //smart receptionist
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.GONE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_receptionist);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_receptionist));
                // Unlike the other cases, whose text comes entirely from string resources, this
                // one adds a fixed English follow-up sentence.
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_receptionist) + ". Our representative will get back to you with the details shortly");
                break;
            case 50:
                //smart clinic
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.VISIBLE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_clinic);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_clinic));
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_clinic));
                break;
            case 60:
                //smart clinic plus
                mImgPackagesCongrats.setVisibility(View.VISIBLE);
                mLblPackageTitle.setVisibility(View.VISIBLE);
                lblAdvanceDetailsMsg.setVisibility(View.VISIBLE);
                mImgPackagesCongrats.setImageResource(R.drawable.congrats_cloud_smart_clinic_plus);
                mLblPackageTitle.setText(getResources().getString(R.string.text_smart_clinic_plus));
                mLblSuccessfullTitle.setText(this.getActivity().getResources().getString(R.string.text_successfully_subscribed) + " " +this.getActivity().getResources().getString(R.string.text_smart_clinic_plus));
                break;
        }
    }
    /**
     * Returns 0 for a dialog made by the no-arg or one-argument constructor unless setPackageId is
     * called.
     */
    public int getPackageId() {
        return mPackageId;
    }

    public void setPackageId(int mPackageId) {
        this.mPackageId = mPackageId;
    }
}
