/*
 * Asks for an account email and posts it to the forgot-password web service. onCreateDialog builds
 * the dialog and initViews wires the submit and cancel buttons. Submit runs isValidated and, when
 * it passes, callForgotPasswordWS, which shows the progress dialog from Methods and queues the
 * request. Both Volley callbacks close that progress dialog first, and a response with status 1 or
 * 0 toasts the server's message and dismisses. The request carries no tag and is not cancelled
 * when the dialog closes.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.ForgotPasswordModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordDialog extends DialogFragment implements
		View.OnClickListener, Response.Listener, Response.ErrorListener {

	private EditText mTxtForgotPassEmail;
	private Button mBtnForgotPassSubmit, mBtnForgotPassCancel;

	/**
	 * Context used to build the Dialog; the one-argument constructor sets it and onAttach replaces
	 * it with the host activity.
	 */
	private Context mContext;

	public ForgotPasswordDialog() {

	}

	public ForgotPasswordDialog(Context context) {
		mContext = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A dialog that the system recreates through the no-arg constructor takes its host here.
		mContext = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built from mContext, the host activity that onAttach sets.
		Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Forgot Password");
		dialog.getWindow().setLayout(100, 100);
		dialog.setContentView(R.layout.dialog_forgot_password);

		initViews(dialog);

		return dialog;
	}

	private void initViews(Dialog dialog) {
		mTxtForgotPassEmail = (EditText) dialog
				.findViewById(R.id.txtForgotPassEmail);
		mBtnForgotPassSubmit = (Button) dialog
				.findViewById(R.id.btnForgotPassSubmit);
		mBtnForgotPassCancel = (Button) dialog
				.findViewById(R.id.btnForgotPassCancel);

		mBtnForgotPassSubmit.setOnClickListener(this);
		mBtnForgotPassCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForgotPassSubmit:
			if (isValidated())
				callForgotPasswordWS();
			break;

		case R.id.btnForgotPassCancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the trimmed email is non-empty and Methods.isValidEmail accepts the
	 * untrimmed text, and each failure shows its own toast. The do-while(false) gives one exit
	 * point: every branch breaks out to the single return.
	 */
	private boolean isValidated() {
		boolean isValidate = false;
		do {
			if (mTxtForgotPassEmail.getText().toString().trim().isEmpty()) {
				Methods.toastShort(
						getResources().getString(R.string.error_blank_email),
						getActivity());
				break;
			} else if (!Methods.isValidEmail(mTxtForgotPassEmail.getText()
					.toString())) {
				Methods.toastShort(getResources().getString(R.string.error_invalid_email), getActivity());
				break;
			} else {
				isValidate = true;
				break;
			}
		} while (false);
		return isValidate;
	}

	private void callForgotPasswordWS() {
		Map<String, String> paramList = new HashMap<String, String>();
		// The email goes in as typed, untrimmed, under the "email" form key.
		paramList.put("email", mTxtForgotPassEmail.getText().toString());
		if (NetworkHelper.isOnline(getActivity())) {

			EntityRequest<ForgotPasswordModel> forgotPasswordRequest = new EntityRequest<ForgotPasswordModel>(
					Request.Method.POST,
					ConstantValues.WebServices.ForgotPasswordWS.WEB_SERVICE_URL,
					this, this,
					ConstantValues.WebServices.WebServiceRequestCodes.RC_FORGOT_PASSWORD,
					ForgotPasswordModel.class);
			forgotPasswordRequest.setParams(paramList);
			// Same policy as the list dialogs, giving up to four attempts with timeouts of 30, 60,
			// 120 and 240 s.
			forgotPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 3, 1f));
			// Opened before the request is queued; only onResponse or onErrorResponse closes it.
			Methods.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(
					forgotPasswordRequest);
			Log.d("Volley Request:", "Forgot Password Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", getActivity());
		}
	}

	@Override
	public void onErrorResponse(VolleyError e, int responseCode) {
		// A failed request only closes the progress dialog and logs. The user gets no toast, and
		// the dialog stays open for another try.
		Methods.closeProgressDialog();
		if (e.getMessage() != null) {
			Log.e("Volley ERROR", e.getMessage());
		}

	}

	@Override
	public void onResponse(Object response, int responseCode) {
		Methods.closeProgressDialog();
		if (responseCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_FORGOT_PASSWORD) {
			if (response != null) {
				try {
					Log.d("Forgot Password Response", response + "");
					ForgotPasswordModel forgotPasswordModel = (ForgotPasswordModel) response;

					// A null response part skips all feedback; the progress dialog is already
					// closed by then.
					if (forgotPasswordModel.getResponse() != null) {
						if (forgotPasswordModel.getResponse().getStatus() == 1) {
							Methods.toastLong(forgotPasswordModel.getResponse()
									.getMessage(), getActivity());
							getDialog().dismiss();
						} else if (forgotPasswordModel.getResponse()
								.getStatus() == 0) {
							// Status 0 gets the same treatment as status 1: the server message is
							// shown and the dialog dismissed. Any other status leaves the dialog
							// open with no message.
							Methods.toastLong(forgotPasswordModel.getResponse()
									.getMessage(), getActivity());
							getDialog().dismiss();
						}
					}
				} catch (Exception e) {
					// Reached on a failed cast to ForgotPasswordModel or any error while reading
					// it.
					e.printStackTrace();
					Methods.toastLong(
							getResources().getString(
									R.string.error_webservice_response),
							getActivity());
				}
			}
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int type) {

	}

}
