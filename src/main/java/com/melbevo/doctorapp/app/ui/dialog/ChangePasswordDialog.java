/*
 * Lets the signed-in user change their password from a dialog. Submit runs isValidated, which
 * checks the three fields in a fixed order and alerts on the first failure only. If every check
 * passes, callChangePasswordWS posts the user id and new password through the shared Volley queue
 * while a progress dialog is up. onResponse and onErrorResponse both close that progress dialog.
 * On success the value the server returns replaces the stored user_password, and the next
 * old-password check compares against it.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.ChangePasswordModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Change Password dialog
 */
public class ChangePasswordDialog extends DialogFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Host context used to build the Dialog. It is set by the one-argument constructor and again
     * by onAttach.
     */
    private Context mContext;
    private EditText mTxtOldPassCP, mTxtNewPassCP, mTxtConfirmNewPassCP;
    private Button mBtnSubmitCP, mBtnCancelCP;

    /**
     * Created in onCreateDialog, after attachment, so getActivity() is available. It supplies
     * user_id and user_password to validation and the request, and takes the new password on
     * success.
     */
    private PreferenceHelper mPreferenceHelper;

    public ChangePasswordDialog() {
    }

    public ChangePasswordDialog(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog that the system recreates through the no-arg constructor takes its host here.
        mContext = context;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPreferenceHelper = new PreferenceHelper(getActivity());
        // A plain Dialog with its own content view, so every view is looked up on the dialog
        // rather than on a fragment view.
        Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Change Password");
        // Window.setLayout takes sizes in pixels: 200 wide and 100 high here, set before the
        // content is added.
        dialog.getWindow().setLayout(200, 100);
        dialog.setContentView(R.layout.dialog_change_password);

        // Must run after setContentView, or findViewById returns null and setting the click
        // listeners throws.
        initViews(dialog);
        return dialog;
    }

    /**
     * This method is to initialize user interface resources
     */
    private void initViews(Dialog dialog) {
        mTxtOldPassCP = (EditText) dialog.findViewById(R.id.txtOldPassCP);
        mTxtNewPassCP = (EditText) dialog.findViewById(R.id.txtNewPassCP);
        mTxtConfirmNewPassCP = (EditText) dialog.findViewById(R.id.txtConfirmNewPassCP);
        mBtnSubmitCP = (Button) dialog.findViewById(R.id.btnSubmitCP);
        mBtnCancelCP = (Button) dialog.findViewById(R.id.btnCancelCP);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        mBtnSubmitCP.setOnClickListener(this);
        mBtnCancelCP.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmitCP:
                // A failed check has already shown its alert, so the dialog simply stays open for
                // correction.
                if (isValidated()) {
                    callChangePasswordWS();
                }
                break;
            case R.id.btnCancelCP:
                getDialog().dismiss();
                break;
        }

    }

    /**
     * error starts true and only a failing branch sets it false, so true means every check passed.
     * The chain stops at the first failure, so one alert shows at a time. Blank tests trim but
     * length tests count raw text: three spaces fails as blank, while " abc" counts as length 4
     * against PASSWORD_MIN_LENGTH and PASSWORD_MAX_LENGTH.
     */
    private boolean isValidated() {
        boolean error = true;
        if (mTxtOldPassCP.getText().toString().trim().isEmpty()) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_blank_old_password));
            error = false;
        } else if (mTxtOldPassCP.getText().toString().length() < ConstantValues.PASSWORD_MIN_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_old_password_min_length));
            error = false;
        } else if (mTxtOldPassCP.getText().toString().length() > ConstantValues.PASSWORD_MAX_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_old_password_max_length));
            error = false;
        } else if (mTxtNewPassCP.getText().toString().trim().isEmpty()) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_blank_new_password));
            error = false;
        } else if (mTxtNewPassCP.getText().toString().length() < ConstantValues.PASSWORD_MIN_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_new_password_min_length));
            error = false;
        } else if (mTxtNewPassCP.getText().toString().length() > ConstantValues.PASSWORD_MAX_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_new_password_max_length));
            error = false;
        } else if (mTxtConfirmNewPassCP.getText().toString().trim().isEmpty()) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_blank_confirm_new_password));
            error = false;
        } else if (mTxtConfirmNewPassCP.getText().toString().length() < ConstantValues.PASSWORD_MIN_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_confirm_new_password_min_length));
            error = false;
        } else if (mTxtConfirmNewPassCP.getText().toString().length() > ConstantValues.PASSWORD_MAX_LENGTH) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_confirm_new_password_max_length));
            error = false;
        } else if (!Methods.encryptIntoMD5(mTxtOldPassCP.getText().toString()).equals(mPreferenceHelper.getString("user_password"))) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_wrong_old_password));
            error = false;
        } else if (!mTxtNewPassCP.getText().toString().equals(mTxtConfirmNewPassCP.getText().toString())) {
            ((BaseActivity) getActivity()).showSimpleAlert(getActivity().getResources().getString(R.string.error_passwords_not_matching));
            error = false;
        }
        return error;
    }

    /**
     * Only the user id and new password are posted. The old password was verified locally and is
     * not sent.
     */
    private void callChangePasswordWS() {
        Map<String, String> paramList = new HashMap<String, String>();
        paramList.put("user_id", mPreferenceHelper.getString("user_id"));
        // The confirm field is sent; isValidated has already required it to equal the new-password
        // field.
        paramList.put("newpass", mTxtConfirmNewPassCP.getText().toString());

        // When offline, only an alert shows: no request is queued and no progress dialog opens.
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<ChangePasswordModel> changePasswordRequest = new EntityRequest<ChangePasswordModel>(Request.Method.POST, ConstantValues.WebServices.ChangePasswordWS.WEB_SERVICE_URL, ChangePasswordDialog.this, ChangePasswordDialog.this, ConstantValues.WebServices.WebServiceRequestCodes.RC_CHANGE_PASSWORD, ChangePasswordModel.class);
            changePasswordRequest.setParams(paramList);
            // A 30000 ms first timeout with 3 retries and Volley's default multiplier of 1 gives
            // up to four attempts, with timeouts of 30, 60, 120 and 240 seconds.
            changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Shown before queuing, so each outcome path must close it. Both response callbacks
            // begin by doing so.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(changePasswordRequest);
            Log.d("Volley Request:", "Change Password Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", getActivity());
        }
    }

    /**
     * A network failure is only logged. The user gets no message and the dialog stays open for
     * another attempt.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        String errorMessage = error.getMessage();
        if (errorMessage != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();

        // Responses with any other request code are ignored after the progress dialog closes.
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_CHANGE_PASSWORD) {
            if (response != null) {
                try {
                    Log.d("Change Password Response", "" + response);

                    // A response of another type throws ClassCastException here, which the catch
                    // turns into the generic web-service error toast.
                    ChangePasswordModel changePasswordModel = (ChangePasswordModel) response;
                    if (changePasswordModel.getResponse() != null) {
                        // Status 1 stores the server's change data as the new user_password, shows
                        // the server message and closes the dialog.
                        if (changePasswordModel.getResponse().getStatus() == 1) {
                            mPreferenceHelper.addString("user_password", changePasswordModel.getResponse().getChangeData());
                            Methods.toastLong(changePasswordModel.getResponse().getMessage(), getActivity());
                            getDialog().dismiss();
                        } else if (changePasswordModel.getResponse().getStatus() == 0) {
                            Methods.toastLong(changePasswordModel.getResponse().getMessage(), getActivity());
                            getDialog().dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
                }
            }
        }
    }
}
