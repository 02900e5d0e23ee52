/*
 * Two sign-in paths meet in one request. E-mail and password go through validate and callLoginWS,
 * while Google and Facebook go through their SDK callbacks into callSocialLoginWS. Both post to
 * the same login URL with request code RC_LOGIN, and onResponse decides what happens next. The
 * shared state is mSocialExtras: callLoginWS clears it and callSocialLoginWS fills it, so the
 * reply can be matched to its path. onActivityResult routes results: RC_GOOGLE_SIGN_IN is handled
 * here, and every other request code is handed to the Facebook CallbackManager.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.LoginModel;
import com.melbevo.doctorapp.app.ui.dialog.ForgotPasswordDialog;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.Values;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * E-mail and password sign-in. On success the user is stored, "remember me" is kept or
 * forgotten, and the dashboard opens. Also leads to forgot password and sign-up. Google and
 * Facebook sign-in send the account's id; an id the server does not know opens social sign-up.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener, Response.ErrorListener {

    /**
     * Preference key of the doctor's display name, written with the user details.
     */
    public static final String DOCTOR_NAME = "doctor_name";

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * onActivityResult routes by this code alone and sends any other code to the Facebook
     * CallbackManager, so the value must not clash with a code the Facebook login uses.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    private EditText mTxtLoginEmail, mTxtLoginPassword;
    private CheckBox mChkRememberMe;
    private Button mBtnLogin, mBtnForgotPassword, mBtnSignup;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager;
    /**
     * The social account of the sign-in in progress, as SignupActivity's extras; null for e-mail.
     */
    private Bundle mSocialExtras;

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
        findViewById(R.id.btnLoginGoogle).setOnClickListener(this);
        findViewById(R.id.btnLoginFacebook).setOnClickListener(this);

        // requestEmail adds the e-mail to the default sign-in, so account.getEmail() has a value
        // to forward.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        mCallbackManager = CallbackManager.Factory.create();
        // The callback must be registered before logInWithReadPermissions runs. It fires only
        // after onActivityResult passes the result to mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A login result carries only the access token. This Graph "me" request fetches
                // the profile fields set below, and its callback starts the social sign-in.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The picture arrives as picture.data.url, and an empty URL is sent when
                        // it is absent. optString gives empty text for a missing id, name or
                        // email.
                        JSONObject picture = object.optJSONObject("picture");
                        callSocialLoginWS(ConstantValues.WebServices.LoginWebService.TYPE_FACEBOOK, object.optString("id"),
                                object.optString("name"), object.optString("email"),
                                picture == null ? "" : picture.optJSONObject("data").optString("url"));
                    }
                });
                Bundle parameters = new Bundle();
                // picture.type(large) asks for the larger image inside the nested picture object.
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled Facebook login does nothing and leaves the form as it was.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Methods.toastShort(error.getMessage(), LoginActivity.this);
            }
        });

        // Prefills only after an e-mail login saved with remember me ticked. rememberUser writes
        // these same three keys.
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
                // Marks the sign-up as ACTION_ADD_DOCTOR; the social route sends ACTION_ADD_SOCIAL
                // instead.
                signup.putExtra(ConstantValues.IntentExtraKeys.ACTION_TYPE, ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR);
                startActivity(signup);
                break;

            case R.id.btnLoginGoogle:
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_IN);
                break;

            case R.id.btnLoginFacebook:
                // The outcome returns through onActivityResult to mCallbackManager, then to the
                // callback registered in onCreate.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Any unsuccessful result, including a cancelled picker, gets the same toast.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // getPhotoUrl is null for an account without a photo, so empty text is sent in its
                // place.
                callSocialLoginWS(ConstantValues.WebServices.LoginWebService.TYPE_GOOGLE, account.getId(),
                        account.getDisplayName(), account.getEmail(),
                        account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            } else {
                Methods.toastShort("Google sign-in failed.", this);
            }
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops at the first failure and shows one toast: a blank e-mail, then a malformed one, then a
     * blank password. The e-mail is trimmed before checking but the password is not, so a password
     * of spaces passes.
     */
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
        Map<String, String> paramList = new HashMap<>();
        paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_EMAIL, mTxtLoginEmail.getText().toString().trim());
        paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_PASSWORD, mTxtLoginPassword.getText().toString());
        // A null here marks the request as an e-mail login. onResponse then calls rememberUser on
        // success and never opens social sign-up on failure.
        mSocialExtras = null;
        postRequest(ConstantValues.WebServices.LoginWebService.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN, LoginModel.class, this, this);
    }

    /**
     * Signs in with a Google or Facebook account's id (type "google" or "facebook"); the account's
     * details are kept for social sign-up.
     */
    private void callSocialLoginWS(String type, String id, String name, String email, String picUrl) {
        Map<String, String> paramList = new HashMap<>();
        paramList.put(ConstantValues.WebServices.LoginWebService.KEY_TYPE, type);
        // Only the id key for the chosen provider is sent. Any type other than TYPE_GOOGLE is
        // treated as Facebook.
        paramList.put(type.equals(ConstantValues.WebServices.LoginWebService.TYPE_GOOGLE)
                ? ConstantValues.WebServices.LoginWebService.KEY_GOOGLE_ID
                : ConstantValues.WebServices.LoginWebService.KEY_FACEBOOK_ID, id);
        // Filled before the request goes out so it is ready when the reply arrives. A later social
        // attempt replaces it.
        mSocialExtras = new Bundle();
        mSocialExtras.putInt(ConstantValues.IntentExtraKeys.ACTION_TYPE, ConstantValues.IntentExtraKeys.ACTION_ADD_SOCIAL);
        mSocialExtras.putString(ConstantValues.IntentExtraKeys.SOCIAL_TYPE, type);
        mSocialExtras.putString(ConstantValues.IntentExtraKeys.SOCIAL_USER_ID, id);
        mSocialExtras.putString(ConstantValues.IntentExtraKeys.SOCIAL_USER_NAME, name);
        mSocialExtras.putString(ConstantValues.IntentExtraKeys.SOCIAL_USER_EMAIL, email);
        mSocialExtras.putString(ConstantValues.IntentExtraKeys.SOCIAL_USER_PROFILE_PIC_URL, picUrl);
        postRequest(ConstantValues.WebServices.LoginWebService.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN, LoginModel.class, this, this);
    }

    /**
     * The progress dialog is closed first, whatever the request code or outcome.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        Methods.closeProgressDialog();
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN && response != null) {
            try {
                LoginModel loginModel = (LoginModel) response;
                // Status 1 stores the user, sets IS_LOGGED_IN and opens the dashboard. finish()
                // then removes this screen so Back does not return to it.
                if (loginModel.getResponse().getStatus() == 1) {
                    storeUserDetails(loginModel);
                    getHelper().addBoolean(Values.IS_LOGGED_IN, true);
                    // Only e-mail logins update the remember-me state; a social login leaves the
                    // saved credentials as they were.
                    if (mSocialExtras == null) {
                        rememberUser();
                    }
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                } else {
                    Methods.toastLong(loginModel.getResponse().getMessage(), this);
                    // For a social login, any status other than 1 shows the message and also opens
                    // SignupActivity with the account's details, whatever the message says.
                    if (mSocialExtras != null) {
                        startActivity(new Intent(this, SignupActivity.class).putExtras(mSocialExtras));
                    }
                }
            } catch (Exception e) {
                // Reached when the cast fails or getResponse() is null, and ends with the generic
                // web-service error.
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
            }
        }
    }

    private void rememberUser() {
        // Unticked clears the flag and overwrites both stored values with empty text, so onCreate
        // will not prefill them.
        boolean remember = mChkRememberMe.isChecked();
        getHelper().addBoolean("remember_me", remember);
        getHelper().addString("remember_user_email_id", remember ? mTxtLoginEmail.getText().toString().trim() : "");
        getHelper().addString("remember_user_password", remember ? mTxtLoginPassword.getText().toString() : "");
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * Any network failure ends here for both e-mail and social logins. It shows the generic error
     * and does not move on to social sign-up.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        Log.e(TAG, "Login failed: " + (error != null ? error.getMessage() : null));
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
    }
}
