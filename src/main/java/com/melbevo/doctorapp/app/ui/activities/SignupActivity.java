package com.melbevo.doctorapp.app.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.interfaces.OnMobileVerificationListener;
import com.melbevo.doctorapp.app.interfaces.RegReminderListener;
import com.melbevo.doctorapp.app.models.CouncilListModel;
import com.melbevo.doctorapp.app.models.DegreeListModel;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.ImageUploadModel;
import com.melbevo.doctorapp.app.models.MobileEmailVerifnModel;
import com.melbevo.doctorapp.app.models.SpecialityListModel;
import com.melbevo.doctorapp.app.models.UpdateProfileModel;
import com.melbevo.doctorapp.app.ui.dialog.CouncilListDialog;
import com.melbevo.doctorapp.app.ui.dialog.DegreeListDialog;
import com.melbevo.doctorapp.app.ui.dialog.RegistrationReminderDialog;
import com.melbevo.doctorapp.app.ui.dialog.SpecialityListDialog;
import com.melbevo.doctorapp.app.ui.dialog.TcDialog;
import com.melbevo.doctorapp.app.ui.dialog.VerificationDialog;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Serves as the listener for its own views, the date picker, the verification, list and reminder
 * dialogs, and the Volley replies, so every callback lands in this one instance and works on the
 * same fields.
 */
public class SignupActivity extends ActionBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, OnMobileVerificationListener, OnDialogListItemClick, RegReminderListener, Response.Listener, Response.ErrorListener {
    private static final String TAG = SignupActivity.class.getSimpleName();
    /**
     * Index 0 and 1 are the entries shown in the gender dialog. The whole array is also stored as
     * the gender label's tag, which validation only checks for null, and the first letter of the
     * chosen entry is what gets sent as gender.
     */
    final String[] genderArray = {"Male", "Female"};
    private ActionBar mActionBar;
    private ImageView mImgProfilePicSignup, mImgProfilePicCapture;
    private Button mbtnCalendarSignup;
    private EditText mTxtSignupDoctorName, mTxtSignupEmail, mTxtSignupPassword, mTxtSignupConfirmPassword, mTxtMobileVerify, mTxtSignupRegNo, mTxtYearsOfExp;
    private Button mBtnSignupAddSpeciality, mBtnSignupDegree, mBtnSignupVerify, mBtnSignupAddClinicDetails, mBtnAdvanceDetail;
    private TextView mLblSignupSpecialty, mLblSignupDegree, mLblSignupGender, mLblDOBSignup, mLblSignupRegCouncil, mLblTC;
    private LinearLayout mContainerSpeciality, mContainerDegree;
    private CheckBox mChkTC;
    private LinearLayout mLlTC;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Request parameters gathered over the screen's life: social ids from getIntentData, council
     * from the list dialog, image_path from an upload, then the form fields from performContinue
     * or setParamList. The map is sent either as the signup extra or as the update-profile body.
     */
    private HashMap<String, String> paramList = null;
    /**
     * Launch extras; its action_type separates the add, social and edit paths in onClick,
     * commonValidation and onResponse.
     */
    private Bundle mBundle = null;
    private Uri cameraImageUri, galleryImageUri, socialImageUri = null;
    /**
     * Set only from the crop result. When non-null, edit mode uploads it before updating and
     * signup mode passes its path on to AddClinicActivity.
     */
    private Uri croppedImageUri = null;
    /**
     * File the camera writes to, set together with cameraImageUri by setImageUri and read again by
     * onActivityResult and imageResizer.
     */
    private File filePath;
    /**
     * 100 dp converted to pixels in initViews; imageResizer uses it as both requested sizes for
     * the sampled decode.
     */
    private int dip100 = 0;
    private Bitmap mBitmap;
    /**
     * Date of birth from onDateSet, with the month kept 1-based; the age check in commonValidation
     * reads these values.
     */
    private int selectedDOBYear, selectedDOBMonth, selectedDOBDay;
    /**
     * Number of speciality rows in mContainerSpeciality. addSpecialityView raises it and each
     * row's remove button lowers it. While it is zero, only the label's pending selection can
     * satisfy validation; addViewDegreeCount plays the same role for degrees.
     */
    private int addViewSpecialityCount = 0;
    private int addViewDegreeCount = 0;
    /**
     * Starts true and is lowered only by onVerificationCallback(false); mobileValidation passes
     * while it is true.
     */
    private boolean isMobileVerified = true;
    /**
     * Set by a successful verification reply or by an unchanged number in edit mode, and cleared
     * only by a failed reply. commonValidation returns true only while it is set.
     */
    private boolean isMobMailVerified = false;
    /**
     * True while the pending verification was started by the Verify button, so onResponse only
     * shows the message. The clinic-details button resets it so that the next reply continues the
     * flow.
     */
    private boolean isVerifyOnly = false;

    /**
     * Debug logging of the parameters. The password is removed from a copy, so the map that is
     * later sent keeps it.
     */
    public static void printMap(HashMap<String, String> paramList) {
        Log.d("signupParamList", "signupParamList Size:" + paramList.size());
        // The password is kept out of the log
        HashMap<String, String> logMap = new HashMap<String, String>(paramList);
        logMap.remove("pass");
        JSONObject jsonObject = new JSONObject(logMap);
        Log.d("ParamList", "" + jsonObject);
    }

    /**
     * paramList must exist before getIntentData, which may add a google_id or facebook_id.
     * initViews must run first because getIntentData writes into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        paramList = new HashMap<String, String>();
        initViews();
        getIntentData();
    }

    /**
     * Reads the launch extras and prepares the form for one of three modes. With no extras none of
     * the branches run and mBundle stays null.
     */
    private void getIntentData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            switch (mBundle.getInt("action_type")) {
                case ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR:
                    Log.d("ADD Doctor", "ADD Doctor");
                    break;
                // Login Activity
                case ConstantValues.IntentExtraKeys.ACTION_ADD_SOCIAL:
                    Log.d("Intent Data", "Intent Data from Login Activity");
                    mTxtSignupDoctorName.setText("Dr. " + mBundle.getString("socialUsername"));
                    mTxtSignupEmail.setText(mBundle.getString("socialUserEmail"));
                    // The social id is stored under google_id or facebook_id depending on
                    // socialLoginType and travels in paramList to AddClinicActivity. Any other
                    // login type adds neither key.
                    if (mBundle.getString("socialLoginType").equals("google")) {
                        paramList.put("google_id", getIntent().getStringExtra("SocialUserId"));
                    } else if (mBundle.getString("socialLoginType").equals("facebook")) {
                        paramList.put("facebook_id", mBundle.getString("SocialUserId"));
                    }
                    // ImageDownloader fetches the profile picture in the background, saves it to a
                    // file and then sends it through the same crop flow as a camera or gallery
                    // picture.
                    new ImageDownloader().execute(mBundle.getString("socialProfilePicUrl"));
                    break;
                // My Profile Activity
                case ConstantValues.IntentExtraKeys.ACTION_EDIT_DOCTOR:
                    Log.d("Intent Data", "Intent Data from My Profile");
                    // Edit mode hides the terms and password fields. The disabled email field is
                    // later read through isEnabled() as the sign of edit mode by commonValidation,
                    // the Verify button and onContinueReg.
                    mLlTC.setVisibility(View.GONE);
                    mBtnSignupAddClinicDetails.setText(getResources().getString(R.string.text_btn_update_clinic));
                    mTxtSignupEmail.setEnabled(false);
                    mTxtSignupPassword.setVisibility(View.GONE);
                    mTxtSignupConfirmPassword.setVisibility(View.GONE);
                    mActionBar.setTitle("Edit Profile");
                    // The profile arrives as a serialized DoctorDetailsModel, and
                    // setProfileDetails fills the form from it.
                    DoctorDetailsModel doctorDetailsModel = (DoctorDetailsModel) mBundle.getSerializable("doctorDetailsModel");
                    setProfileDetails(doctorDetailsModel);
                    break;
            }
        }
    }

    /**
     * Copies a loaded profile into the form. Any exception, such as a null gender, stops the copy
     * at that point and leaves the remaining fields as they were, because the catch only prints
     * the trace.
     */
    private void setProfileDetails(DoctorDetailsModel doctorDetailsModel) {
        try {
            // Treats the stored number as verified, so mobileValidation passes unless the user
            // later fails a verification.
            isMobileVerified = true;
            DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData = doctorDetailsModel.getResponse().getDoctorData();
            if (TextUtils.isEmpty(doctorData.getBasic().getImage())) {
                String url = Methods.getMappedImageUrl(doctorData.getBasic().getImage());
                Picasso.with(this).load(url).placeholder(R.drawable.signup_profile_pic_default).error(R.drawable.signup_profile_pic_default).into(mImgProfilePicSignup);
            }
            mTxtSignupDoctorName.setText(doctorData.getBasic().getName());
            mTxtSignupEmail.setText(mPreferenceHelper.getString("user_email_id"));
            mTxtMobileVerify.setText(doctorData.getBasic().getContactNumber());
            mTxtYearsOfExp.setText(doctorData.getBasic().getYoe());
            // A stored gender of m or f maps to Male or Female. Any other value leaves the label
            // and its tag unset, which later fails the Blank Gender check.
            if (doctorData.getBasic().getGender().equalsIgnoreCase("m")) {
                mLblSignupGender.setText(genderArray[0]);
                mLblSignupGender.setTag(genderArray);
            } else if (doctorData.getBasic().getGender().equalsIgnoreCase("f")) {
                mLblSignupGender.setText(genderArray[1]);
                mLblSignupGender.setTag(genderArray);
            }
            // Date of birth comes from preferences, not from doctorData. The tag is set so the
            // Blank Date of Birth check passes. The selectedDOB fields stay unchanged until the
            // user picks a date in the picker.
            String dob = Methods.formatDateToDDMMYYYY(mPreferenceHelper.getString("user_dob"));
            mLblDOBSignup.setTag(dob);
            mLblDOBSignup.setText(dob);
            mTxtSignupRegNo.setText(doctorData.getBasic().getRegNo());
            mLblSignupRegCouncil.setText(doctorData.getBasic().getCouncilName());
            if (!TextUtils.isEmpty(doctorData.getBasic().getImage())) {
                setProfilePic(doctorData.getBasic().getImage());
            }
            // Listed and free-text entries are each pushed through the label and turned into rows,
            // so after these calls the labels are empty and their tags null. setCouncil then gives
            // the council label the tag that setParamList needs.
            setSpeciality(doctorData);
            setSpecialityOther(doctorData);
            setDegree(doctorData);
            setDegreeOther(doctorData);
            setCouncil(doctorData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProfilePic(String imageUrl) {
        Picasso.with(this).load(Methods.getMappedImageUrl(imageUrl)).placeholder(R.drawable.signup_profile_pic_default).error(R.drawable.signup_profile_pic_default).into(mImgProfilePicSignup);
    }

    private void initViews() {
        mPreferenceHelper = new PreferenceHelper(this);
        // Converts 100 dp to pixels; for example, a screen density of 2.0 gives 200.
        dip100 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        mImgProfilePicSignup = (ImageView) findViewById(R.id.imgProfilePicSignup);
        mImgProfilePicCapture = (ImageView) findViewById(R.id.imgProfilePicCapture);
        mTxtSignupDoctorName = (EditText) findViewById(R.id.txtSignupDoctorName);
        mTxtSignupEmail = (EditText) findViewById(R.id.txtSignupEmail);
        mTxtSignupPassword = (EditText) findViewById(R.id.txtSignupPassword);
        mTxtSignupConfirmPassword = (EditText) findViewById(R.id.txtSignupConfirmPassword);
        mTxtMobileVerify = (EditText) findViewById(R.id.txtMobileVerify);
        mTxtSignupRegNo = (EditText) findViewById(R.id.txtSignupRegNo);
        mLblSignupRegCouncil = (TextView) findViewById(R.id.lblSignupRegCouncil);
        mTxtYearsOfExp = (EditText) findViewById(R.id.txtYearsOfExp);
        mLblSignupSpecialty = (TextView) findViewById(R.id.lblSignupSpecialty);
        mLblSignupDegree = (TextView) findViewById(R.id.lblSignupDegree);
        mLblSignupGender = (TextView) findViewById(R.id.lblSignupGender);
        mLblDOBSignup = (TextView) findViewById(R.id.lblDOBSignup);
        mBtnSignupVerify = (Button) findViewById(R.id.btnSignupVerify);
        mBtnSignupAddSpeciality = (Button) findViewById(R.id.btnSignupAddSpeciality);
        mBtnSignupDegree = (Button) findViewById(R.id.btnSignupDegree);
        mBtnSignupAddClinicDetails = (Button) findViewById(R.id.btnSignupAddClinicDetails);
        mbtnCalendarSignup = (Button) findViewById(R.id.btnCalendarSignup);
        mContainerSpeciality = (LinearLayout) findViewById(R.id.containerSpeciality);
        mContainerDegree = (LinearLayout) findViewById(R.id.containerDegree);
        mChkTC = (CheckBox) findViewById(R.id.chkTC);
        mLblTC = (TextView) findViewById(R.id.lblTC);
        mLlTC = (LinearLayout) findViewById(R.id.llTC);
        mBtnAdvanceDetail = (Button) findViewById(R.id.btnAdvanceDetail);
        // Every clickable view shares this activity's onClick, which switches on the view id.
        mBtnAdvanceDetail.setOnClickListener(this);
        mImgProfilePicSignup.setOnClickListener(this);
        mImgProfilePicCapture.setOnClickListener(this);
        mLblSignupSpecialty.setOnClickListener(this);
        mLblSignupDegree.setOnClickListener(this);
        mLblSignupGender.setOnClickListener(this);
        mLblDOBSignup.setOnClickListener(this);
        mTxtYearsOfExp.setOnClickListener(this);
        mLblSignupRegCouncil.setOnClickListener(this);
        mChkTC.setOnClickListener(this);
        mLblTC.setOnClickListener(this);
        mBtnSignupAddSpeciality.setOnClickListener(this);
        mBtnSignupDegree.setOnClickListener(this);
        mBtnSignupAddClinicDetails.setOnClickListener(this);
        mBtnSignupVerify.setOnClickListener(this);
        mbtnCalendarSignup.setOnClickListener(this);

        // The detailed-profile button is made visible only when the stored package id is above 10.
        // Otherwise it keeps the visibility set in the layout.
        if (getPackageId() > 10) {
            mBtnAdvanceDetail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads package_id from preferences. An empty value gives 0, and a non-numeric value makes
     * Integer.valueOf throw NumberFormatException. Two PreferenceHelper instances are created, one
     * for the check and one for the read.
     */
    public int getPackageId() {
        return !TextUtils.isEmpty(new PreferenceHelper(this).getString("package_id")) ? Integer.valueOf(new PreferenceHelper(this).getString("package_id")) : 0;
    }

    /**
     * Runs the checks shared by signup and edit and stops at the first failure with a message.
     * When all checks pass it may only start a verification request whose reply continues in
     * onResponse, so the returned boolean reflects isMobMailVerified as it stands at return time.
     */
    private boolean commonValidation() {
        boolean isValidated = false;
        // Checks run in order. The mobile number needs exactly 10 raw characters. A speciality or
        // degree counts as given when its label holds a pending selection or at least one row
        // exists. Age is computed from selectedDOBMonth minus 1, which returns the picker's
        // 0-based index (stored 3 goes back as 2). Terms are required only in the add and social
        // modes.
        if (mTxtSignupDoctorName.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_doctor_name), this);
        } else if (mTxtSignupEmail.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_email), this);
        } else if (!Methods.isValidEmail(mTxtSignupEmail.getText().toString())) {
            Methods.toastShort(getResources().getString(R.string.error_invalid_email), this);
        } else if (mTxtMobileVerify.getText().toString().length() == 0) {
            Methods.toastShort(getResources().getString(R.string.error_blank_mobile_no), this);
        } else if (mTxtMobileVerify.getText().toString().length() != 10) {
            Methods.toastShort(getResources().getString(R.string.error_mobile_no_length), this);
        } else if (mLblSignupSpecialty.getTag() == null && addViewSpecialityCount == 0) {
            Methods.toastShort("Please Select Speciality", this);
        } else if (mLblSignupDegree.getTag() == null && addViewDegreeCount == 0) {
            Methods.toastShort("Please Select Degree", this);
        } else if (mTxtYearsOfExp.getText().toString().trim().isEmpty()) {
            Methods.toastShort("Blank Year of Experience", this);
        } else if (mLblSignupGender.getTag() == null) {
            Methods.toastShort("Blank Gender", this);
        } else if (mLblDOBSignup.getTag() == null) {
            Methods.toastShort("Blank Date of Birth", this);
        } else if (Methods.getAge(selectedDOBYear, selectedDOBMonth - 1, selectedDOBDay) < 18) {
            Log.d("DOB", "User Age: " + Methods.getAge(selectedDOBYear, selectedDOBMonth - 1, selectedDOBDay));
            Methods.toastShort("User should be min. 18yrs old", this);
        } else if ((mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR || mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_SOCIAL) && !mChkTC.isChecked()) {
            AlertHelper.showSimpleAlert("Please accept terms & conditions.", this);
        } else {
            // An enabled email field means signup mode, so both mobile and email are sent for
            // verification. The reply, not this method's return value, leads on to
            // performContinue.
            if (mTxtSignupEmail.isEnabled()) {
                Log.d(TAG, "Calling Email Mobile verification.");
                callMobileEmailVerificationWS(mTxtMobileVerify.getText().toString(), mTxtSignupEmail.getText().toString(), ConstantValues.Commons.TYPE_MOBILE_EMAIL);
            } else if (!mTxtMobileVerify.getText().toString().equals(mPreferenceHelper.getString("contact_number"))) {
                // In edit mode only a changed number is verified again, compared against
                // contact_number in preferences, and the email is left out.
                Log.d(TAG, "Calling Mobile verification. Prefe" + mPreferenceHelper.getString("contact_number"));
                Log.d(TAG, "Calling Mobile verification. Text" + mTxtMobileVerify.getText().toString());
                callMobileEmailVerificationWS(mTxtMobileVerify.getText().toString(), "", ConstantValues.Commons.TYPE_MOBILE);
            } else if (mTxtMobileVerify.getText().toString().equals(mPreferenceHelper.getString("contact_number"))) {
                // An unchanged number in edit mode needs no request. If registration details are
                // incomplete, the reminder dialog opens and false is returned. The dialog receives
                // this activity as its RegReminderListener, whose callbacks here are
                // onFillRegDetails and onContinueReg.
                Log.d(TAG, "Mobile is same as that of older one.");
                isMobMailVerified = true;

                if (!validateRegistration()) {
                    RegistrationReminderDialog registrationReminderDialog = new RegistrationReminderDialog(this);
                    registrationReminderDialog.show(getFragmentManager(), "registrationReminderDialog");
                    return isValidated;
                }
            }

            // The flag keeps its value between calls and is cleared only by a failed verification
            // reply.
            if (isMobMailVerified) {
                Log.e("TAG", "Returning from validations.");
                isValidated = true;
            }

        }
        return isValidated;
    }

    /**
     * Checks the name, email and both password fields for signup and starts no request. Emptiness
     * is tested on trimmed text but the length limits on raw text, so a password of only spaces
     * fails as blank, while leading spaces still count toward the minimum length. The two
     * passwords must match exactly.
     */
    private boolean loginValidation() {
        boolean isValidated = false;
        if (mTxtSignupDoctorName.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_doctor_name), this);
        } else if (mTxtSignupEmail.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_email), this);
        } else if (!Methods.isValidEmail(mTxtSignupEmail.getText().toString())) {
            Methods.toastShort(getResources().getString(R.string.error_invalid_email), this);
        } else if (mTxtSignupPassword.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_password), this);
        } else if (mTxtSignupPassword.getText().toString().length() < ConstantValues.PASSWORD_MIN_LENGTH) {
            Methods.toastShort(getResources().getString(R.string.error_password_min_length), this);
        } else if (mTxtSignupPassword.getText().toString().length() > ConstantValues.PASSWORD_MAX_LENGTH) {
            Methods.toastShort(getResources().getString(R.string.error_password_max_length), this);
        } else if (mTxtSignupConfirmPassword.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.error_blank_confirm_password), this);
        } else if (mTxtSignupConfirmPassword.getText().toString().length() < ConstantValues.PASSWORD_MIN_LENGTH) {
            Methods.toastShort(getResources().getString(R.string.error_confirm_password_min_length), this);
        } else if (mTxtSignupConfirmPassword.getText().toString().length() > ConstantValues.PASSWORD_MAX_LENGTH) {
            Methods.toastShort(getResources().getString(R.string.error_confirm_password_max_length), this);
        } else if (!mTxtSignupPassword.getText().toString().equals(mTxtSignupConfirmPassword.getText().toString())) {
            Methods.toastShort(getResources().getString(R.string.error_not_matching), this);
        } else {
            Log.e("TAG", "Returning from validations.");
            isValidated = true;
        }
        return isValidated;
    }

    /**
     * Passes when the entered number equals contact_number in preferences or isMobileVerified is
     * true; otherwise it shows the not-verified message.
     */
    private boolean mobileValidation() {
        boolean isValidated = false;
        if (mTxtMobileVerify.getText().toString().equals(mPreferenceHelper.getString("contact_number")) || isMobileVerified) {
            isValidated = true;
        } else {
            Methods.toastShort(getResources().getString(R.string.error_mobile_no_not_verified), this);
        }
        return isValidated;
    }

    /**
     * One handler for every clickable view in the layout. The support fragment manager shows the
     * list and terms dialogs, while the date picker, verification and reminder dialogs go through
     * the framework getFragmentManager.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        switch (v.getId()) {

            case R.id.imgProfilePicSignup:
                // Tapping the picture acts as tapping the camera icon, so both open the same
                // picture choice.
                mImgProfilePicCapture.performClick();
                break;

            case R.id.imgProfilePicCapture:
                openPicSelectionDialog();
                break;

            case R.id.btnCalendarSignup:
                openDatePickerDialog();
                break;

            case R.id.lblSignupSpecialty:
                // The list dialogs open only while online. Offline, an alert appears and the
                // current selection is left unchanged; the degree and council cases follow the
                // same rule.
                if (NetworkHelper.isOnline(this)) {
                    SpecialityListDialog specialityListDialog = new SpecialityListDialog(this);
                    specialityListDialog.setRetainInstance(true);
                    specialityListDialog.show(fm, "specialityListDialog");
                } else {
                    AlertHelper.Alert("Connect your Internet", this);
                }
                break;

            case R.id.btnSignupAddSpeciality:
                // Moving a selection into a row needs a pending selection in the label's tag.
                if (mLblSignupSpecialty.getTag() != null) {
                    addSpecialityView();
                } else {
                    Methods.toastShort("Select Speciality first", this);
                }

                break;

            case R.id.lblSignupDegree:
                if (NetworkHelper.isOnline(this)) {
                    DegreeListDialog degreeListDialog = new DegreeListDialog(this);
                    degreeListDialog.setRetainInstance(true);
                    degreeListDialog.show(fm, "degreeListDialog");
                } else {
                    AlertHelper.Alert("Connect your Internet", this);
                }

                break;

            case R.id.btnSignupDegree:
                if (mLblSignupDegree.getTag() != null) {
                    if (mLblSignupDegree.getText().toString() != null) {
                        addDegreeView();
                    }
                } else {
                    Methods.toastShort("Select Degree first", this);
                }

                break;

            case R.id.lblSignupGender:
                openGenderDialog();
                break;

            case R.id.lblDOBSignup:
                // The date label forwards to the calendar button so both open the same picker.
                mbtnCalendarSignup.performClick();

                break;

            case R.id.lblSignupRegCouncil:
                if (NetworkHelper.isOnline(this)) {
                    CouncilListDialog councilListDialog = new CouncilListDialog(this);
                    councilListDialog.setRetainInstance(true);
                    councilListDialog.show(fm, "councilListDialog");
                } else {
                    AlertHelper.Alert("Connect your Internet", this);
                }

                break;

            case R.id.btnAdvanceDetail:
                // A RESULT_OK from the detailed-profile screen also finishes this activity (see
                // onActivityResult).
                startActivityForResult(new Intent(SignupActivity.this, DetailedProfileActivity.class), ConstantValues.Commons.REQUEST_CODE_DETAILED_PROFILE);
                break;

            case R.id.lblTC:
                TcDialog tcd = new TcDialog();
                tcd.show(getSupportFragmentManager(), "TcDialog");
                break;

            case R.id.btnSignupAddClinicDetails:
                Log.d("bundle values", "Bundle Values  :" + mBundle.getInt("action_type"));
                // Reset so that the verification reply started below continues the flow instead of
                // only showing its message.
                isVerifyOnly = false;

                // In the signup modes commonValidation's result is ignored, because its
                // verification reply drives performContinue. In edit mode a true result together
                // with a passing mobileValidation leads straight to updateProfile.
                if (mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR || mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_SOCIAL) {
                    if (loginValidation()) {
                        commonValidation();
                    }
                } else if (mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_EDIT_DOCTOR) {
                    if (commonValidation() && mobileValidation()) {
                        updateProfile();
                    }
                }


                break;

            case R.id.btnSignupVerify:
                // Checks only the mobile and email fields, then sets isVerifyOnly so the reply is
                // merely displayed. Signup mode sends both values; edit mode sends the mobile
                // alone.
                if (mTxtMobileVerify.getText().toString().length() == 0) {
                    Methods.toastShort(getResources().getString(R.string.error_blank_mobile_no), this);
                } else if (mTxtMobileVerify.getText().toString().length() != 10) {
                    Methods.toastShort(getResources().getString(R.string.error_mobile_no_length), this);
                } else if (mTxtSignupEmail.getText().toString().trim().isEmpty()) {
                    Methods.toastShort(getResources().getString(R.string.error_blank_email), this);
                } else if (!Methods.isValidEmail(mTxtSignupEmail.getText().toString())) {
                    Methods.toastShort(getResources().getString(R.string.error_invalid_email), this);
                } else {
                    isVerifyOnly = true;
                    if (mTxtSignupEmail.isEnabled()) {
                        callMobileEmailVerificationWS(mTxtMobileVerify.getText().toString(), mTxtSignupEmail.getText().toString(), ConstantValues.Commons.TYPE_MOBILE_EMAIL);
                    } else {
                        callMobileEmailVerificationWS(mTxtMobileVerify.getText().toString(), "", ConstantValues.Commons.TYPE_MOBILE);
                    }


                }

                break;

            default:
                break;

        }
    }

    private void updateProfile() {
        // With a cropped picture the upload runs first, and its success reply builds the params
        // and calls the update. Without one the update is sent at once. Either way the result
        // arrives in onResponse.
        if (croppedImageUri != null) {
            callProfilePicUploadWS(croppedImageUri.getPath());
        } else if (croppedImageUri == null) {
            setParamList();
            callUpdateProfileWS();
        }

    }

    /**
     * Opens the verification dialog with the number in its arguments. This activity is passed as
     * the OnMobileVerificationListener, whose callback here is onVerificationCallback.
     */
    private void verifyMobileNumber() {
        Bundle bundle = new Bundle();
        bundle.putString("mobileNumber", mTxtMobileVerify.getText().toString());
        VerificationDialog dialog = new VerificationDialog(this);
        dialog.setArguments(bundle);
        dialog.setRetainInstance(true);
        dialog.show(getFragmentManager(), "VerificationDialog");
    }

    /**
     * The local map shadows the paramList field, so the base64 image never enters the profile or
     * signup parameters.
     */
    private void callProfilePicUploadWS(String uri) {
        Map<String, String> paramList = new HashMap<>();
        paramList.put("base64_image", Methods.imageUriToString(uri));
        // The name carries a yyyyMMdd_HHmmss timestamp in the English locale, so it changes once
        // per second and two uploads within the same second share a name.
        paramList.put("image_name", "Doctor_Profile_Picture_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".JPEG");
        Log.d("UploadProfilePic WS", Methods.logRequest(paramList).toString());
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<ImageUploadModel> imageUploadRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.ImageUploadWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC, ImageUploadModel.class);
            imageUploadRequest.setParams(paramList);
            // A 30000 ms initial timeout, up to 3 retries and the default backoff multiplier;
            // every request in this screen uses the same policy.
            imageUploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // onResponse or onErrorResponse closes this progress dialog. When offline, no dialog
            // is shown.
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(imageUploadRequest);
            Log.d("Volley Request:", "Image upload Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }
    }

    /**
     * Fills paramList with the signup fields and opens AddClinicActivity with the map and the
     * picture path. It is reached from a successful verification reply or from onContinueReg.
     */
    private void performContinue() {
        // Fixed values: every signup sends usertype 2 and city_id 1.
        paramList.put("usertype", "2");
        paramList.put("name", mTxtSignupDoctorName.getText().toString());
        paramList.put("email", mTxtSignupEmail.getText().toString());
        paramList.put("pass", mTxtSignupPassword.getText().toString());
        paramList.put("mob", mTxtMobileVerify.getText().toString());
        paramList.put("yoe", mTxtYearsOfExp.getText().toString());
        // Sends the first letter of the label, M or F. Validation has already ensured a gender was
        // chosen, since the text and tag are always set together.
        paramList.put("gender", mLblSignupGender.getText().toString().substring(0, 1));
        // The label text is sent as it is: day-month-year without zero padding when the date was
        // picked in this screen.
        paramList.put("dob", mLblDOBSignup.getText().toString());
        paramList.put("regno", mTxtSignupRegNo.getText().toString());
        paramList.put("city_id", "1");
        // Council is not set here; it was put into paramList when chosen in the council dialog.
        getSelectedSpecialities();
        getSelectedDegrees();
        printMap(paramList);
        Intent intent = new Intent(SignupActivity.this, AddClinicActivity.class);
        intent.putExtra("action_type", ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR);
        // HashMap is Serializable, so the whole map travels as a single extra.
        intent.putExtra("signupParamList", paramList);
        if (croppedImageUri != null) {
            intent.putExtra("croppedImageUri", croppedImageUri.getPath());
        } else if (croppedImageUri == null) {
            // When nothing was cropped, a null String is put, so the key is present with a null
            // value.
            String imageUri = null;
            intent.putExtra("croppedImageUri", imageUri);
        }
        Log.e("TAG", "Returning from validations.");
        Log.d(TAG, "Calling Add Clinic");
        startActivity(intent);
    }

    /**
     * Uses the framework DialogFragment and fragment manager. The fragment takes this activity as
     * its OnDateSetListener.
     */
    private void openDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    private void openGenderDialog() {
        AlertDialog.Builder builderSex = new AlertDialog.Builder(this);
        builderSex.setTitle("Select Gender");
        builderSex.setCancelable(true);
        // The list opens with Male checked. A tap sets the text, stores the array itself as a
        // non-null tag, and closes the dialog.
        ArrayAdapter<String> adapterGender = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, genderArray);
        builderSex.setSingleChoiceItems(adapterGender, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLblSignupGender.setText(genderArray[which]);
                mLblSignupGender.setTag(genderArray);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builderSex.create();
        dialog.show();
    }

    /**
     * monthOfYear from DatePicker is 0-based and is stored plus 1. The text joins day, month and
     * year with dashes and no padding, so day 5 with month index 2 gives 5-3- followed by the
     * year. The same text becomes the tag that validation checks.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        selectedDOBDay = dayOfMonth;
        selectedDOBMonth = monthOfYear + 1;
        selectedDOBYear = year;

        String dob = selectedDOBDay + "-" + selectedDOBMonth + "-" + selectedDOBYear;
        mLblDOBSignup.setText(dob);
        mLblDOBSignup.setTag(dob);
    }

    private void openPicSelectionDialog() {
        AlertDialog.Builder builderSelectPic = new AlertDialog.Builder(this);
        builderSelectPic.setTitle("Select Picture");

        // Choices are matched by their text, so Cancel only dismisses the dialog.
        final String[] selectPictureArray = {"Take Photo", "Choose From Gallery", "Cancel"};

        ArrayAdapter<String> pictureOptionsAdapter = new ArrayAdapter<String>(this, R.layout.row_select_pic_dialog, selectPictureArray);
        builderSelectPic.setSingleChoiceItems(pictureOptionsAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectPictureArray[which].equals("Take Photo")) {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to the file from setImageUri, so the result intent's data
                    // is not needed for this path.
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(takePhotoIntent, ConstantValues.Commons.REQUEST_CODE_CAMERA);

                } else if (selectPictureArray[which].equals("Choose From Gallery")) {

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, ConstantValues.Commons.REQUEST_CODE_GALLERY);

                }

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builderSelectPic.create();
        dialog.show();
    }

    /**
     * Builds a path under external storage DCIM/Camera named by the current epoch milliseconds and
     * keeps it in both filePath and cameraImageUri for onActivityResult and imageResizer.
     */
    public Uri setImageUri() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + new Date().getTime() + ".jpg");

        cameraImageUri = Uri.fromFile(file);
        filePath = file;
        return cameraImageUri;
    }

    public File getImagePath() {
        return filePath;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, gallery, crop or detailed-profile
     * return changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // Camera
                case ConstantValues.Commons.REQUEST_CODE_CAMERA:
                    try {
                        // The camera result reuses the stored cameraImageUri. Any exception is
                        // printed and the picture is dropped.
                        if (getImagePath().getAbsolutePath() != null) {
                            performCrop(cameraImageUri, "camera");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Gallery
                case ConstantValues.Commons.REQUEST_CODE_GALLERY:
                    if (data != null) {
                        if (resultCode == RESULT_OK) {
                            // The gallery returns a content Uri, which is kept for imageResizer in
                            // case cropping is unavailable.
                            galleryImageUri = data.getData();
                            try {
                                performCrop(galleryImageUri, "gallery");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                // Crop
                case ConstantValues.Commons.REQUEST_PICTURE_CROP:
                    if (data != null) {
                        if (resultCode == RESULT_OK) {
                            Bundle extras = data.getExtras();
                            // With return-data set, the crop activity returns the bitmap under
                            // data in the extras. storeImage turns it into the Uri that is later
                            // uploaded or passed on.
                            croppedImageUri = Methods.storeImage((Bitmap) extras.getParcelable("data"));
                            Log.d("Uri", "croppedImageUri :" + croppedImageUri);
                            mImgProfilePicSignup.setImageURI(croppedImageUri);
                            mImgProfilePicSignup.invalidate();
                        }
                    }
                    break;

                case ConstantValues.Commons.REQUEST_CODE_DETAILED_PROFILE:
                    // Finishing with RESULT_OK passes the detailed-profile result on to whoever
                    // started this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;

            }

        }
    }

    /**
     * Asks the system crop action for a square 128 by 128 result returned inline. When no activity
     * handles that action, the picture is resized locally instead.
     */
    private void performCrop(Uri picUri, String imageType) {
        // take care of exceptions
        try {
            // call the standard crop action intent (the user device may not
            // support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, ConstantValues.Commons.REQUEST_PICTURE_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            // In this fallback path, imageType selects the source: the camera file, the gallery
            // Uri or the downloaded social file.
            imageResizer(imageType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the source through decodeSampledBitmapFromPath with dip100 as both sizes, then cuts
     * the largest centred square. A 200x150 image gives an x offset of 100 - 75 = 25 and a 150x150
     * square; a 150x200 image gives a y offset of 25. Only the ImageView is updated here, and
     * croppedImageUri is left as it was.
     */
    private void imageResizer(String imageType) {
        Bitmap bitmapToSet = null;
        if (imageType.equals("camera")) {
            bitmapToSet = Methods.decodeSampledBitmapFromPath(getImagePath().getAbsolutePath(), dip100, dip100);
        } else if (imageType.equals("gallery")) {
            bitmapToSet = Methods.decodeSampledBitmapFromPath(Methods.getRealPathFromURI(this, galleryImageUri), dip100, dip100);
        } else if (imageType.equals("socialImage")) {
            bitmapToSet = Methods.decodeSampledBitmapFromPath(Methods.getRealPathFromURI(this, socialImageUri), dip100, dip100);
        }

        if (bitmapToSet.getWidth() >= bitmapToSet.getHeight()) {
            mBitmap = Bitmap.createBitmap(bitmapToSet, bitmapToSet.getWidth() / 2 - bitmapToSet.getHeight() / 2, 0, bitmapToSet.getHeight(), bitmapToSet.getHeight());
        } else {
            mBitmap = Bitmap.createBitmap(bitmapToSet, 0, bitmapToSet.getHeight() / 2 - bitmapToSet.getWidth() / 2, bitmapToSet.getWidth(), bitmapToSet.getWidth());
        }
        // createBitmap hands back the source itself for an immutable square source, which must
        // then stay unrecycled.
        if (mBitmap != bitmapToSet) {
            bitmapToSet.recycle();
        }
        mImgProfilePicSignup.setImageBitmap(mBitmap);
    }

    /**
     * Stores the outcome. On success the Verify button is disabled and relabelled; a failure
     * leaves it enabled and makes mobileValidation rely on an unchanged number.
     */
    @Override
    public void onVerificationCallback(boolean isVarified) {
        isMobileVerified = isVarified;
        if (isVarified) {
            mBtnSignupVerify.setEnabled(false);
            mBtnSignupVerify.setText("Verified");
        }
    }

    /**
     * Each list dialog returns its model object, which becomes the label's tag; the add buttons,
     * validation and the param builders all read that tag.
     */
    @Override
    public void onDialogListItemClick(int listType, Object listItem) {
        switch (listType) {
            // Speciality
            case ConstantValues.Commons.LIST_TYPE_SPECIALITY:
                mLblSignupSpecialty.setText(((SpecialityListModel.SpecialityModelResponse.SpecialityData) listItem).getName());
                mLblSignupSpecialty.setTag(listItem);
                break;

            // Degree
            case ConstantValues.Commons.LIST_TYPE_DEGREE:
                mLblSignupDegree.setText(((DegreeListModel.DegreeModelResponse.QualificationData) listItem).getName());
                mLblSignupDegree.setTag(listItem);
                break;

            // Registration council
            case ConstantValues.Commons.LIST_TYPE_COUNSIL:
                mLblSignupRegCouncil.setText(((CouncilListModel.CouncilListResponse.CouncilData) listItem).getName());
                mLblSignupRegCouncil.setTag(listItem);
                // The council id goes into paramList immediately. Signup depends on this, since
                // performContinue does not set council itself.
                paramList.put("council", ((CouncilListModel.CouncilListResponse.CouncilData) listItem).getId());
                break;
        }
    }

    /**
     * Collects every row's tag plus the pending label selection. Entries with an empty id are free
     * text and go to speciality_other by name; the others go to speciality by id.
     */
    private void getSelectedSpecialities() {
        SpecialityListModel.SpecialityModelResponse.SpecialityData mSpecialityData;
        ArrayList<String> specialityOtherList = new ArrayList<String>();
        ArrayList<String> specialityList = new ArrayList<String>();
        for (int i = 0; i < mContainerSpeciality.getChildCount(); i++) {
            mSpecialityData = (SpecialityListModel.SpecialityModelResponse.SpecialityData) mContainerSpeciality.getChildAt(i).getTag();
            if (TextUtils.isEmpty(mSpecialityData.getId())) {
                specialityOtherList.add(mSpecialityData.getName());
            } else {
                specialityList.add(mSpecialityData.getId());
            }
        }
        // A selection still sitting in the label also counts, so it is sent without pressing the
        // add button.
        mSpecialityData = (SpecialityListModel.SpecialityModelResponse.SpecialityData) mLblSignupSpecialty.getTag();
        if (mSpecialityData != null) {
            if (TextUtils.isEmpty(mSpecialityData.getId())) {
                specialityOtherList.add(mSpecialityData.getName());
            } else {
                specialityList.add(mSpecialityData.getId());
            }
        }

        // Keys are indexed from 0, e.g. two listed ids and one free-text name give speciality[0],
        // speciality[1] and speciality_other[0]. The keys of an earlier submit go first, so rows
        // removed since are not sent.
        for (Iterator<String> keys = paramList.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith("speciality")) {
                keys.remove();
            }
        }
        for (int i = 0; i < specialityList.size(); i++) {
            paramList.put("speciality[" + i + "]", specialityList.get(i));
        }

        for (int i = 0; i < specialityOtherList.size(); i++) {
            paramList.put("speciality_other[" + i + "]", specialityOtherList.get(i));
        }
    }

    /**
     * Same collection as for specialities: rows first, then the pending label selection, split
     * into degree ids and degree_other names by whether the id is empty.
     */
    private void getSelectedDegrees() {
        DegreeListModel.DegreeModelResponse.QualificationData mDegreeData;
        ArrayList<String> degreeOtherList = new ArrayList<String>();
        ArrayList<String> degreeList = new ArrayList<String>();
        for (int i = 0; i < mContainerDegree.getChildCount(); i++) {
            mDegreeData = (DegreeListModel.DegreeModelResponse.QualificationData) mContainerDegree.getChildAt(i).getTag();
            if (TextUtils.isEmpty(mDegreeData.getId())) {
                degreeOtherList.add(mDegreeData.getName());
            } else {
                degreeList.add(mDegreeData.getId());
            }
        }
        mDegreeData = (DegreeListModel.DegreeModelResponse.QualificationData) mLblSignupDegree.getTag();
        if (mDegreeData != null) {
            if (TextUtils.isEmpty(mDegreeData.getId())) {
                degreeOtherList.add(mDegreeData.getName());
            } else {
                degreeList.add(mDegreeData.getId());
            }
        }

        // Indexed from 0 per list, e.g. degree[0], degree[1], degree_other[0], after the keys of
        // an earlier submit go.
        for (Iterator<String> keys = paramList.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith("degree")) {
                keys.remove();
            }
        }
        for (int i = 0; i < degreeList.size(); i++) {
            paramList.put("degree[" + i + "]", degreeList.get(i));
        }

        for (int i = 0; i < degreeOtherList.size(); i++) {
            paramList.put("degree_other[" + i + "]", degreeOtherList.get(i));
        }
    }

    /**
     * Moves focus to the registration number field so the user can fill it in.
     */
    @Override
    public void onFillRegDetails() {
        mTxtSignupRegNo.requestFocus();
    }

    /**
     * Continues without registration details: signup mode goes to performContinue, while edit mode
     * checks the mobile number and then updates.
     */
    @Override
    public void onContinueReg() {
        if (mTxtSignupEmail.isEnabled()) {
            performContinue();
        } else {
            Log.d(TAG, "No need as in Edit Profile");
            if (mobileValidation()) {
                updateProfile();
            }
        }
    }

    /**
     * Home navigates back through onBackPressed, and the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d("Signup", "in onOptionsItemSelected: Home button clicked");
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the label's pending degree into a new row in mContainerDegree and clears the label. A
     * row is added only while fewer than 9 exist. With 9 rows plus the pending label selection,
     * which getSelectedDegrees also sends, the total is 10. At the limit the label keeps its
     * selection.
     */
    private void addDegreeView() {
        final View addViewDegree = getLayoutInflater().inflate(R.layout.row_item_add_view, null);
        // The row carries the same model object as its tag, which getSelectedDegrees reads later.
        addViewDegree.setTag(mLblSignupDegree.getTag());
        Button btnRemoveDegree = (Button) addViewDegree.findViewById(R.id.btnRemoveView);
        TextView lblTextOutDegree = (TextView) addViewDegree.findViewById(R.id.lblTextOut);

        // Each row removes itself and lowers the count, which frees room for another row.
        btnRemoveDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) addViewDegree.getParent()).removeView(addViewDegree);
                addViewDegreeCount--;
            }
        });

        if (addViewDegreeCount < 9) {
            mContainerDegree.addView(addViewDegree);
            mLblSignupDegree.setText("");
            // The row text is read from the tag before the tag is cleared two lines below.
            lblTextOutDegree.setText(((DegreeListModel.DegreeModelResponse.QualificationData) mLblSignupDegree.getTag()).getName());
            addViewDegreeCount++;
            mLblSignupDegree.setTag(null);
        } else {
            Methods.toastShort("You can add only 10 degrees", this);
        }

    }

    /**
     * Works like addDegreeView for specialities: up to 9 rows, each tagged with the label's model,
     * and the label is cleared after each successful add.
     */
    private void addSpecialityView() {
        final View addViewSpeciality = getLayoutInflater().inflate(R.layout.row_item_add_view, null);
        addViewSpeciality.setTag(mLblSignupSpecialty.getTag());
        Button btnRemoveSpeciality = (Button) addViewSpeciality.findViewById(R.id.btnRemoveView);
        TextView lblTextOutSpeciality = (TextView) addViewSpeciality.findViewById(R.id.lblTextOut);

        btnRemoveSpeciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) addViewSpeciality.getParent()).removeView(addViewSpeciality);
                addViewSpecialityCount--;
            }
        });

        if (addViewSpecialityCount < 9) {
            mContainerSpeciality.addView(addViewSpeciality);
            mLblSignupSpecialty.setText("");
            lblTextOutSpeciality.setText(((SpecialityListModel.SpecialityModelResponse.SpecialityData) mLblSignupSpecialty.getTag()).getName());
            addViewSpecialityCount++;
            mLblSignupSpecialty.setTag(null);
        } else {
            Methods.toastShort("You can add only 10 specialities", this);
        }

    }

    /**
     * Rebuilds the speciality rows from the profile. Each entry is placed in the label, and
     * addSpecialityView then moves it into a row. Entries past the row limit stay in the label,
     * and the next one overwrites them.
     */
    private void setSpeciality(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        if (doctorData.getBasic().getSpecialityData() != null) {
            for (int i = 0; i < doctorData.getBasic().getSpecialityData().size(); i++) {
                Log.d("Speciality List", "Speciality List size" + doctorData.getBasic().getSpecialityData().size());
                SpecialityListModel.SpecialityModelResponse.SpecialityData specialityData = new SpecialityListModel.SpecialityModelResponse.SpecialityData();
                specialityData.setId(doctorData.getBasic().getSpecialityData().get(i).getId());
                specialityData.setName(doctorData.getBasic().getSpecialityData().get(i).getName());
                mLblSignupSpecialty.setText(specialityData.getName());
                mLblSignupSpecialty.setTag(specialityData);
                addSpecialityView();
            }
        }
    }

    /**
     * Free-text specialities get a null id, which getSelectedSpecialities sends under
     * speciality_other.
     */
    private void setSpecialityOther(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        if (doctorData.getBasic().getOtherSpeciality() != null) {
            for (int i = 0; i < doctorData.getBasic().getOtherSpeciality().size(); i++) {
                Log.d("other_speciality List", "other_speciality List size" + doctorData.getBasic().getOtherSpeciality().size());
                SpecialityListModel.SpecialityModelResponse.SpecialityData specialityData = new SpecialityListModel.SpecialityModelResponse.SpecialityData();
                specialityData.setId(null);
                specialityData.setName(doctorData.getBasic().getOtherSpeciality().get(i));
                mLblSignupSpecialty.setText(specialityData.getName());
                mLblSignupSpecialty.setTag(specialityData);
                addSpecialityView();
            }
        }
    }

    /**
     * Rebuilds the listed degrees as rows through the label in the same way as setSpeciality.
     */
    private void setDegree(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        if (doctorData.getBasic().getQualificationData() != null) {
            for (int i = 0; i < doctorData.getBasic().getQualificationData().size(); i++) {
                Log.d("Degree List", "Degree List size" + doctorData.getBasic().getQualificationData().size());
                DegreeListModel.DegreeModelResponse.QualificationData qualificationData = new DegreeListModel.DegreeModelResponse.QualificationData();
                qualificationData.setId(doctorData.getBasic().getQualificationData().get(i).getId());
                qualificationData.setName(doctorData.getBasic().getQualificationData().get(i).getName());
                mLblSignupDegree.setText(qualificationData.getName());
                mLblSignupDegree.setTag(qualificationData);
                addDegreeView();
            }
        }
    }

    /**
     * Free-text degrees get a null id, so getSelectedDegrees sends them under degree_other.
     */
    private void setDegreeOther(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        if (doctorData.getBasic().getOtherQualification() != null) {
            for (int i = 0; i < doctorData.getBasic().getOtherQualification().size(); i++) {
                Log.d("other_degree List", "Other_Degree List size" + doctorData.getBasic().getOtherQualification().size());
                DegreeListModel.DegreeModelResponse.QualificationData qualificationData = new DegreeListModel.DegreeModelResponse.QualificationData();
                qualificationData.setId(null);
                qualificationData.setName(doctorData.getBasic().getOtherQualification().get(i));
                mLblSignupDegree.setText(qualificationData.getName());
                mLblSignupDegree.setTag(qualificationData);
                addDegreeView();
            }
        }
    }

    /**
     * Wraps the stored council id and name in a CouncilData tag so setParamList can read the id
     * the same way it does after a dialog choice.
     */
    private void setCouncil(DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData doctorData) {
        CouncilListModel.CouncilListResponse.CouncilData councilData = new CouncilListModel.CouncilListResponse.CouncilData();
        councilData.setId(doctorData.getBasic().getCouncilId());
        councilData.setName(doctorData.getBasic().getCouncilName());
        mLblSignupRegCouncil.setText(councilData.getName());
        mLblSignupRegCouncil.setTag(councilData);

    }

    /**
     * Builds the edit-mode update parameters on top of whatever paramList already holds, such as
     * image_path from an upload. The speciality and degree keys are rebuilt on each call.
     */
    private void setParamList() {
        paramList.put("user_id", mPreferenceHelper.getString("user_id"));
        paramList.put("name", mTxtSignupDoctorName.getText().toString());
        paramList.put("gender", mLblSignupGender.getText().toString().substring(0, 1));
        paramList.put("mob", mTxtMobileVerify.getText().toString());
        paramList.put("yoe", mTxtYearsOfExp.getText().toString());
        if (!TextUtils.isEmpty(mTxtSignupRegNo.getText())) {
            paramList.put("regno", mTxtSignupRegNo.getText().toString());
        }
        // The council label must carry a CouncilData tag, which setCouncil or the dialog provides.
        // The id is added only when it is non-null.
        if (((CouncilListModel.CouncilListResponse.CouncilData) mLblSignupRegCouncil.getTag()).getId() != null) {
            paramList.put("council", ((CouncilListModel.CouncilListResponse.CouncilData) mLblSignupRegCouncil.getTag()).getId());
        }
        getSelectedSpecialities();
        getSelectedDegrees();
        printMap(paramList);
    }

    /**
     * Sends the chosen fields to the verification service, with permission_case selecting mobile
     * only, email only or both. The local map keeps these values out of paramList, and an
     * unmatched case sends an empty map.
     */
    private void callMobileEmailVerificationWS(String mobileNumber, String email, int permission_case) {
        Map<String, String> paramList = new HashMap<>();
        switch (permission_case) {
            case ConstantValues.Commons.TYPE_MOBILE: // Verify Mobile number only
                paramList.put("mobile_number", mobileNumber);
                break;

            case ConstantValues.Commons.TYPE_EMAIL: // Verify Email Id only
                paramList.put("email_id", email);
                break;

            case ConstantValues.Commons.TYPE_MOBILE_EMAIL: // Verify Both
                paramList.put("mobile_number", mobileNumber);
                paramList.put("email_id", email);
                break;
        }

        if (NetworkHelper.isOnline(this)) {
            EntityRequest<MobileEmailVerifnModel> mobileEmailVerifnRequest = new EntityRequest<MobileEmailVerifnModel>(Request.Method.POST, ConstantValues.WebServices.MobileEmailVerificationWS.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_MOBILE_EMAIL_VERFN, MobileEmailVerifnModel.class);
            mobileEmailVerifnRequest.setParams(paramList);
            mobileEmailVerifnRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Methods.showProgressDialog(this, "Please wait verifying mobile and email");
            VollyRequest.getRequestQueue(this).add(mobileEmailVerifnRequest);
            Log.d("Volley Request:", "Email Mobile Verfication Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }
    }

    /**
     * Posts the whole paramList field, so every key gathered so far goes with the update,
     * including image_path and council when present.
     */
    private void callUpdateProfileWS() {
        if (NetworkHelper.isOnline(this)) {
            EntityRequest<UpdateProfileModel> updateProfileRequest = new EntityRequest<UpdateProfileModel>(Request.Method.POST, ConstantValues.WebServices.UpdateProfileWS.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_UPDATE_PROFILE, UpdateProfileModel.class);
            updateProfileRequest.setParams(paramList);
            updateProfileRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(updateProfileRequest);
            Log.d("Volley Request:", "Update Profile Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }
    }

    /**
     * A failed request only closes the progress dialog and logs the message. The flags stay as
     * they were and no message is shown to the user, so the action has to be repeated.
     */
    @Override
    public void onErrorResponse(VolleyError error, int reqCode) {
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    /**
     * Dispatches by request code. Status 1 means success and 0 means failure with the server
     * message. Any other status, a null body or a null inner response does nothing beyond closing
     * the dialog, while a cast or parsing exception shows the generic response error.
     */
    @Override
    public void onResponse(Object response, int reqCode) {
        Methods.closeProgressDialog();
        if (reqCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_UPDATE_PROFILE) {
            if (response != null) {
                try {
                    Log.d("Update Profile Response", "" + response);
                    UpdateProfileModel updateProfileModel = (UpdateProfileModel) response;
                    if (updateProfileModel.getResponse() != null) {
                        if (updateProfileModel.getResponse().getStatus() == 1) {
                            Methods.toastShort(updateProfileModel.getResponse().getMessage(), this);
                            // On success the caller receives RESULT_OK and this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else if (updateProfileModel.getResponse().getStatus() == 0) {
                            Methods.toastShort(updateProfileModel.getResponse().getMessage(), this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
                }
            }
        } else if (reqCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC) {
            if (response != null) {
                try {
                    Log.d("Image Upload Response", "" + response);
                    ImageUploadModel imageUploadModel = (ImageUploadModel) response;
                    if (imageUploadModel.getResponse() != null) {
                        if (imageUploadModel.getResponse().getStatus() == 1) {
                            // The new image URL is saved to preferences and added as image_path
                            // before setParamList runs, so the update that follows sends it.
                            mPreferenceHelper.addString("user_image_url", imageUploadModel.getResponse().getImageUrl());
                            paramList.put("image_path", imageUploadModel.getResponse().getImageUrl());
                            setParamList();
                            callUpdateProfileWS();
                        } else if (imageUploadModel.getResponse().getStatus() == 0) {
                            Log.d("Image Upload Response", imageUploadModel.getResponse().getMessage());
                            Methods.toastLong(imageUploadModel.getResponse().getMessage(), this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
                }
            }
        } else if (reqCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_MOBILE_EMAIL_VERFN) {
            if (response != null) {
                try {
                    Log.d("onResponse", "Mobile Email Verification :: " + response);
                    MobileEmailVerifnModel mobileEmailVerifnModel = (MobileEmailVerifnModel) response;
                    if (mobileEmailVerifnModel.getResponse() != null) {
                        if (mobileEmailVerifnModel.getResponse().getStatus() == 1) {
                            Log.d("Verification", "Successful msg: " + mobileEmailVerifnModel.getResponse().getMessage());
                            // A check from the Verify button only reports its answer.
                            if (isVerifyOnly) {
                                Methods.toastLong(mobileEmailVerifnModel.getResponse().getMessage(), this);
                                return;
                            }
                            // From here a verification reply continues the flow that the
                            // clinic-details button or commonValidation started.
                            isMobMailVerified = true;

                            // Edit mode updates and signup mode continues to the clinic screen, in
                            // both cases only when the registration number and council are filled;
                            // otherwise the reminder dialog offers the choice.
                            if (mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_EDIT_DOCTOR) {
                                if (validateRegistration()) {
                                    updateProfile();
                                } else {
                                    RegistrationReminderDialog reg = new RegistrationReminderDialog(this);
                                    reg.show(getFragmentManager(), "registrationReminderDialog");
                                }
                            } else if (mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_DOCTOR || mBundle.getInt("action_type") == ConstantValues.IntentExtraKeys.ACTION_ADD_SOCIAL) {
                                if (validateRegistration()) {
                                    performContinue();
                                } else {
                                    RegistrationReminderDialog registrationReminderDialog = new RegistrationReminderDialog(this);
                                    registrationReminderDialog.show(getFragmentManager(), "registrationReminderDialog");
                                }
                            }

                        } else if (mobileEmailVerifnModel.getResponse().getStatus() == 0) {
                            Log.d("Verification", "Failed msg: " + mobileEmailVerifnModel.getResponse().getMessage());
                            // A failed reply clears the flag, so commonValidation returns false
                            // until a later reply succeeds.
                            isMobMailVerified = false;
                            Methods.toastLong(mobileEmailVerifnModel.getResponse().getMessage(), this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), this);
                }
            }
        }
    }

    /**
     * True only when both the council label text and the registration number are non-blank after
     * trimming.
     */
    private boolean validateRegistration() {
        return !mLblSignupRegCouncil.getText().toString().trim().isEmpty() && !mTxtSignupRegNo.getText().toString().trim().isEmpty();
    }

    /**
     * Headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int reqCode) {

    }

    /**
     * Static so the framework can recreate it. It opens on today's date and casts its activity to
     * OnDateSetListener, so it must be shown from an activity that implements that interface, as
     * SignupActivity does.
     */
    public static class DatePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }
    }

    /**
     * Downloads the social profile picture on a background thread and then, on the UI thread,
     * sends the saved file to performCrop. The progress dialog opens before the work and closes on
     * completion or cancellation.
     */
    private class ImageDownloader extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... param) {
            // Only the first URL argument is used.
            return downloadBitmap(param[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Methods.closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            Methods.showProgressDialog(SignupActivity.this);
        }

        /**
         * socialImageUri was set by downloadBitmap on the background thread before this runs.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Methods.closeProgressDialog();
            if (result) {
                performCrop(socialImageUri, "socialImage");
            } else {
                Methods.toastShort("Whoops..! Something went wrong.!", SignupActivity.this);
            }

        }

        /**
         * Returns true only after a 200 reply with a body has been decoded and written as JPEG to
         * a fixed file under DoctorApp/SocialImages in external storage; that file is overwritten
         * on each download. A body that does not decode gives a null bitmap, whose compress call
         * throws, and the outer catch turns that into false.
         */
        private boolean downloadBitmap(String url) {
            final HttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 returns false before the body is read.
                if (statusCode != 200) {
                    return false;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        Bitmap bitmapTemp = BitmapFactory.decodeStream(inputStream);
                        File imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DoctorApp/SocialImages");
                        String imageName = "socialImage.JPEG";

                        imageDirectory.mkdirs();
                        FileOutputStream fos = null;
                        BufferedOutputStream bos = null;
                        try {
                            File file = new File(imageDirectory, imageName);
                            fos = new FileOutputStream(file);

                            bos = new BufferedOutputStream(fos);
                            // Quality 100 keeps the most detail for the crop step that follows.
                            bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            socialImageUri = Uri.fromFile(file);

                            bos.flush();
                            bos.close();
                            bitmapTemp.recycle();
                        } catch (FileNotFoundException e) {
                            Log.w("TAG", "Error saving image file: " + e.getMessage());
                            return false;
                        } catch (IOException e) {
                            Log.w("TAG", "Error saving image file: " + e.getMessage());
                            return false;
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // consumeContent releases the connection whether or not saving succeeded.
                        entity.consumeContent();
                    }
                    return true;
                }
            } catch (Exception e) {
                // Aborting the request releases the connection after any failure in sending or
                // reading.
                getRequest.abort();
                if (e != null)
                    e.printStackTrace();
            }
            return false;
        }
    }

}
