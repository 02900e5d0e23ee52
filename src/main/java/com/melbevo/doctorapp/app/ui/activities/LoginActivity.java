package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.LoginModel;
import com.melbevo.doctorapp.app.ui.dialog.ForgotPasswordDialog;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.Values;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * E-mail and password sign-in. On success the user is stored, "remember me" is kept or
 * forgotten, and the dashboard opens. Also leads to forgot password and sign-up.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener, Response.ErrorListener {

    /**
     * Preference key of the doctor's display name, written with the user details.
     */
    public static final String DOCTOR_NAME = "doctor_name";

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText mTxtLoginEmail, mTxtLoginPassword;
    private CheckBox mChkRememberMe;
    private Button mBtnLogin, mBtnForgotPassword, mBtnSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mTxtLoginEmail = (EditText) findViewById(R.id.txtLoginEmail);
        mTxtLoginPassword = (EditText) findViewById(R.id.txtLoginPassword);
        mChkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
        mBtnLogin = (Button) findViewById(R.id.btnLoginSubmit);
        mBtnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
        mBtnSignup = (Button) findViewById(R.id.btnLoginSignup);

        mBtnLogin.setOnClickListener(this);
        mBtnForgotPassword.setOnClickListener(this);
        mBtnSignup.setOnClickListener(this);

        if (getHelper().getBoolean("remember_me")) {
            mTxtLoginEmail.setText(getHelper().getString("remember_user_email_id"));
            mTxtLoginPassword.setText(getHelper().getString("remember_user_password"));
            mChkRememberMe.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginSubmit:
                if (validate()) {
                    callLoginWS();
                }
                break;

            case R.id.btnForgotPassword:
                new ForgotPasswordDialog(this).show(getFragmentManager(), "ForgotPasswordDialog");
                break;

            case R.id.btnLoginSignup:
                Intent signup = new Intent(this, SignupActivity.class);
                signup.putExtra(ConstantValues.IntentExtraKeys.ACTION_TYPE, ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR);
                startActivity(signup);
                break;
        }
    }

    private boolean validate() {
        String email = mTxtLoginEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Methods.toastShort(getResources().getString(R.string.error_blank_email), this);
            return false;
        } else if (!Methods.isValidEmail(email)) {
            Methods.toastShort(getResources().getString(R.string.error_invalid_email), this);
            return false;
        } else if (TextUtils.isEmpty(mTxtLoginPassword.getText().toString())) {
            Methods.toastShort(getResources().getString(R.string.error_blank_password), this);
            return false;
        }
        return true;
    }

    private void callLoginWS() {
        if (NetworkHelper.isOnline(this)) {
            Map<String, String> paramList = new HashMap<>();
            paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_EMAIL, mTxtLoginEmail.getText().toString().trim());
            paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_PASSWORD, mTxtLoginPassword.getText().toString());

            EntityRequest<LoginModel> loginRequest = new EntityRequest<LoginModel>(Request.Method.POST,
                    ConstantValues.WebServices.LoginWebService.WEB_SERVICE_URL, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN, LoginModel.class);
            loginRequest.setParams(paramList);
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(loginRequest);
            Log.d("Volley Request:", "Login Request added in Queue");
        } else {
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN && response != null) {
            try {
                LoginModel loginModel = (LoginModel) response;
                if (loginModel.getResponse().getStatus() == 1) {
                    storeUserDetails(loginModel);
                    getHelper().addBoolean(Values.IS_LOGGED_IN, true);
                    rememberUser();
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                } else {
                    Methods.toastLong(loginModel.getResponse().getMessage(), this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
            }
        }
    }

    private void rememberUser() {
        boolean remember = mChkRememberMe.isChecked();
        getHelper().addBoolean("remember_me", remember);
        getHelper().addString("remember_user_email_id", remember ? mTxtLoginEmail.getText().toString().trim() : "");
        getHelper().addString("remember_user_password", remember ? mTxtLoginPassword.getText().toString() : "");
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        Log.e(TAG, "Login failed: " + (error != null ? error.getMessage() : null));
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
    }
}
