/*
 * Runs a mobile-number check in a dialog. When its view is created, it reads the number from the
 * "mobileNumber" argument and posts it to the verification service. The user then types a
 * four-digit code, and number and code are posted to the same URL under a different request code.
 * Both replies arrive in onResponse, which branches on that code. The first reply stores the model
 * and starts a one-minute countdown in the title. The second reply reports success or failure to
 * the host's OnMobileVerificationListener. onAttach takes the host as context and listener, and
 * onDestroy cancels the countdown.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.OnMobileVerificationListener;
import com.melbevo.doctorapp.app.models.MobileVerificationModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

public class VerificationDialog extends DialogFragment implements
	View.OnClickListener, Response.Listener, Response.ErrorListener
{
    private Context								mContext;
    private EditText							mtxtVerificationCode;
    private Button								mBtnSubmitVerifcnCode;
    private ProgressBar							mProgressBar;
    private TextView							mLblTitle;
    /**
     * Reply to the first request. While it is null, the submit button does nothing, and its status
     * decides whether the code check is sent.
     */
    private MobileVerificationModel				mMobileVerificationModel;
    private String								mMobileNumber;
    private OnMobileVerificationListener		onMobileVerificationListener;

    /**
     * Created in onCreate and started only when the first reply arrives; each tick rewrites the
     * title.
     */
    private SmsCountDownTimer					counter;

    public VerificationDialog() {
    }

    public VerificationDialog(Context context) {
	mContext = context;
	// The cast throws ClassCastException if the context does not implement
	// OnMobileVerificationListener.
	onMobileVerificationListener = (OnMobileVerificationListener)context;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// a dialog that the system recreates through the no-arg constructor takes its host here
	mContext = activity;
	onMobileVerificationListener = (OnMobileVerificationListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 1 * 60 * 1000 = 60,000 ms with a tick every 1,000 ms, so the title counts down in whole
	// seconds for one minute.
	counter = new SmsCountDownTimer(1 * 60 * 1000, 1000);
	// setStyle takes effect only before the dialog is created, which is why it is called here in
	// onCreate.
	setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	View view = inflater.inflate(R.layout.dialog_verification_code,
		container, false);
	mLblTitle = (TextView)view.findViewById(R.id.lblTitle);
	mtxtVerificationCode = (EditText)view
		.findViewById(R.id.txtVerificationCode);
	mBtnSubmitVerifcnCode = (Button)view
		.findViewById(R.id.btnSubmitVerifcnCode);
	mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar1);

	mtxtVerificationCode.setOnClickListener(this);
	mBtnSubmitVerifcnCode.setOnClickListener(this);

	// The caller must supply arguments holding "mobileNumber". The first request goes out as soon
	// as the view exists, before the user does anything.
	mMobileNumber = getArguments().getString("mobileNumber");
	callWebService();

	return view;
    }

    private void callWebService() {
	Map<String, String> paramList = new HashMap<String, String>();
	paramList.put("mobile_number", mMobileNumber);

	// When offline, only an alert appears and nothing is sent. The model stays null, so pressing
	// submit later has no effect.
	if(NetworkHelper.isOnline(getActivity()))
	{
	    EntityRequest<MobileVerificationModel> request = new EntityRequest<MobileVerificationModel>(
		    Request.Method.POST,
		    ConstantValues.WebServices.VerificationWebService.WEB_SERVICE_URL,
		    this,
		    this,
		    ConstantValues.WebServices.WebServiceRequestCodes.RC_VERIFICATION,
		    MobileVerificationModel.class);

	    request.setParams(paramList);
	    // 30-second timeout with up to 3 retries and Volley's default backoff multiplier.
	    request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
		    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	    mProgressBar.setVisibility(View.VISIBLE);
	    // The field stays disabled until either onResponse or onErrorResponse enables it again.
	    mtxtVerificationCode.setEnabled(false);
	    VollyRequest.getRequestQueue(getActivity()).add(request);
	    Log.d("Volley Request:", "Login Request added in Queue");
	} else
	{
	    AlertHelper.Alert("Connect your Internet",
		    getActivity());
	}
    }

    /**
     * Uses the same URL as the first request. The extra "code" parameter and RC_VERIFY_CODE let
     * onResponse tell the two replies apart. No network check or retry policy is set here.
     */
    private void callCodeCheckWebService() {
	Map<String, String> paramList = new HashMap<String, String>();
	paramList.put("mobile_number", mMobileNumber);
	paramList.put("code", mtxtVerificationCode.getText().toString());

	EntityRequest<MobileVerificationModel> request = new EntityRequest<MobileVerificationModel>(
		Request.Method.POST,
		ConstantValues.WebServices.VerificationWebService.WEB_SERVICE_URL,
		this,
		this,
		ConstantValues.WebServices.WebServiceRequestCodes.RC_VERIFY_CODE,
		MobileVerificationModel.class);
	request.setParams(paramList);
	mProgressBar.setVisibility(View.VISIBLE);
	VollyRequest.getRequestQueue(getActivity()).add(request);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId())
	{
	    case R.id.btnSubmitVerifcnCode:
		if(validateForm())
		{
		    // once the server has sent a code, it checks the entered one
		    if(mMobileVerificationModel != null)
		    {
			// Any status other than 1 on the first reply makes the click do nothing, with no
			// message.
			if(mMobileVerificationModel.getResponse().getStatus() == 1)
			    callCodeCheckWebService();
		    }

		}
	    default :
		break;
	}
    }

    /**
     * Accepts only text of exactly four characters. Empty text and wrong length each show a toast
     * and set an error on the field. For example, "123" fails the length check, and this method
     * does not check that the characters are digits.
     */
    private boolean validateForm() {
	boolean flag = false;

	if(mtxtVerificationCode.getText().toString().length() == 0)
	{
	    Methods.toastShort(
		    getResources().getString(R.string.error_blank_code),
		    mContext);
	    mtxtVerificationCode.setError(getResources().getString(
		    R.string.error_blank_code));
	}else if(mtxtVerificationCode.getText().toString().length() != 4)
	{
	    Methods.toastShort(
		    getResources().getString(R.string.error_code_length),
		    mContext);
	    mtxtVerificationCode.setError(getResources().getString(
		    R.string.error_code_length));
	}else
	    flag = true;

	return flag;
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
	// A failure of either request only hides the progress bar and re-enables the field. The user
	// sees no message, and a failed first request leaves the model null.
	mProgressBar.setVisibility(View.INVISIBLE);
	mtxtVerificationCode.setEnabled(true);
	if(error.getMessage() != null)
	{
	    Log.e("Volley ERROR", error.getMessage());
	}
    }

    @Override
    public void onResponse(Object response, int requestCode) {
	// an answer that arrives after the user closed the dialog has no dialog left to update
	if(getDialog() == null)
	    return;
	mProgressBar.setVisibility(View.INVISIBLE);
	mtxtVerificationCode.setEnabled(true);
	if(requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_VERIFICATION)
	{
	    if(null != response)
	    {
		try
		{
		    Log.d("Verification Response", "" + response);
		    // If the cast fails, the catch shows a toast and the countdown is not started.
		    mMobileVerificationModel = (MobileVerificationModel)response;

		    mtxtVerificationCode.setEnabled(true);
		    mBtnSubmitVerifcnCode.setEnabled(true);

		    // Restarted on each successful first reply. The countdown only changes the title and
		    // disables nothing when it ends.
		    counter.start();

		} catch (Exception e)
		{
		    e.printStackTrace();
		    Methods.toastLong(
			    getResources().getString(
				    R.string.error_webservice_response),
			    getActivity());
		}
	    }
	} else if(requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_VERIFY_CODE
		&& null != response)
	{
	    // status 1 only when the server took the code as the one it sent
	    if(((MobileVerificationModel)response).getResponse().getStatus() == 1)
	    {
		onMobileVerificationListener
			.onVerificationCallback(true);
		// Dismissed only after the listener hears true. On false the dialog stays open with an
		// error on the field so the user can try again.
		getDialog().dismiss();
	    } else
	    {
		mtxtVerificationCode
			.setError("Wrong Verification Code");
		onMobileVerificationListener
			.onVerificationCallback(false);
	    }
	}

    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Cancelling stops ticks from touching mLblTitle and getResources after the fragment is
	// destroyed.
	if(counter != null)
	    counter.cancel();
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    public class SmsCountDownTimer extends CountDownTimer {

	public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
	    super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
	    // Restores the plain title once the minute has run out.
	    mLblTitle.setText(getResources()
		    .getString(R.string.text_verfn_title));
	}

	@Override
	public void onTick(long millisUntilFinished) {
	    // With 42,300 ms left, integer division gives 42, so the title ends in " 42s".
	    mLblTitle.setText(getResources().getString(R.string.text_verfn_title)
		    + " "
		    + (millisUntilFinished / 1000)
		    + "s");
	}

    }
}
