/*
 * Shows one patient's profile, read from the serializable patient_details extra, and links to
 * editing and to that patient's appointments, medical records and notifications. The patient is
 * kept in the static patientListData, so it outlives this instance, and patientEdit() hands the
 * same object out. onCreate also saves the patient's id and name in preferences under patient_id
 * and patient_name. initView has to run after patientListData is set, because it fills the labels
 * and picks the photo from it.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.interfaces.PatientEditListener;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

public class PatientProfileAcitivity extends BaseActivity implements
        View.OnClickListener, PatientEditListener {

    private static final String TAG = PatientProfileAcitivity.class
            .getSimpleName();

    private TextView mTxtMyProfilePatientName;
    private TextView mTxtMyProfileEmail;
    private TextView mTxtMyProfileMobNo;
    private TextView mTxtProfileGendor;
    private TextView mTxtProfileDob;
    private TextView mTxtProfileAddress;
    private TextView mTxtedit;
    private ImageView mImgMyProfilePic;
    private TextView mTxtlblDate;
    private FragmentTabHost mTabHost;
    /**
     * Extras of the launching intent; initView reads them again.
     */
    Bundle bundle ;
    private boolean isUpdate = false;

    /**
     * Display text derived from the gender code in initView.
     */
    String gendor = "";
    private Button mBtnChangePassword;
    /**
     * Static, so the last patient shown stays here across instances and is what patientEdit()
     * returns.
     */
    public static PatientListData patientListData;
    /**
     * Preference keys under which onCreate saves the current patient's id, as a string, and name.
     */
    public static String PATIENT_ID = "patient_id";
    public static String PATIENT_NAME = "patient_name";
    public PreferenceHelper mPreferenceHelper;
    private DoctorDetailsModel doctorDetailsModel;
    public RelativeLayout  mrlAppoinment, mrlMedicalResources, mrlNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_profile);
        mPreferenceHelper = new PreferenceHelper(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // When any extras are present they must carry patient_details, since its id is read on
            // the next line; with no extras, the static field keeps the previous patient.
            patientListData = (PatientListData) bundle.getSerializable("patient_details");
            // The id is stored as its decimal string, so 42 becomes "42".
            mPreferenceHelper.addString(PATIENT_ID, String.valueOf(patientListData.getPatientid()));
            mPreferenceHelper.addString(PATIENT_NAME, patientListData.getPatientname());
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        initView();

    }

    public void initView() {


        bundle  = getIntent().getExtras();
        getSupportActionBar().setTitle("Patient Profile");
        mTxtedit = (TextView) findViewById(R.id.lblEditPatient);
        mTxtMyProfilePatientName = (TextView) findViewById(R.id.lblMyProfilPatientName);
        mTxtMyProfileEmail = (TextView) findViewById(R.id.lblMyProfileDocEmail);
        mTxtMyProfileMobNo = (TextView) findViewById(R.id.lblMyProfileMobNo);
        mTxtProfileGendor = (TextView) findViewById(R.id.lblGendor);
        mTxtProfileAddress = (TextView) findViewById(R.id.lblAddress);
        mTxtlblDate = (TextView) findViewById(R.id.lblDate);
        mImgMyProfilePic = (ImageView) findViewById(R.id.imgMyProfilePic);
        mrlAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        mrlMedicalResources = (RelativeLayout) findViewById(R.id.relMedicalResources);
        mrlNotification = (RelativeLayout)findViewById(R.id.relNotification);

        mrlAppoinment.setOnClickListener(this);
        mrlMedicalResources.setOnClickListener(this);
        mrlNotification.setOnClickListener(this);
        mTxtedit.setOnClickListener(this);

        // With no patient, only the default clip-art picture is loaded and the labels are left
        // untouched.
        if (patientListData != null) {
            isUpdate = true;
            mTxtMyProfilePatientName.setText(patientListData.getPatientname());
            Log.d("name",mTxtMyProfilePatientName.toString());

            mTxtMyProfileMobNo.setText(patientListData.getPatientcontact());
            Log.d("MobileNo",mTxtMyProfileMobNo.toString());

            mTxtMyProfileEmail.setText(patientListData.getPatientemail());
            Log.d("EMAIL",mTxtMyProfileEmail.toString());


            mTxtlblDate.setText(patientListData.getPatientdob());

            // Only an image string ending in exactly the upper-case suffix JPEG is loaded from the
            // network; one ending in .jpeg or .png falls back to the bundled clip art. Either way
            // Picasso crops it to a circle at the review picture size, and a network load shows
            // the placeholder while loading and on error.
            if (patientListData.getPatientimage().endsWith("JPEG")) {
                String profile_pic = patientListData.getPatientimage();
                Log.e("patient", "Patient Image URL..." + profile_pic);
                Picasso.with(this).load(profile_pic)
                        .transform(new CircleTransform())
                        .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height)
                        .centerCrop()
                        .placeholder(R.drawable.photo_placeholder_patient)
                        .error(R.drawable.photo_placeholder_patient)
                        .into(mImgMyProfilePic);
            }else {
                Picasso.with(this).load(R.drawable.clip_art)
                        .transform(new CircleTransform())
                        .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height)
                        .centerCrop()
                        .into(mImgMyProfilePic);
            }
        }else {
            Picasso.with(this).load(R.drawable.clip_art)
                    .transform(new CircleTransform())
                    .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height)
                    .centerCrop()
                    .into(mImgMyProfilePic);
        }
        if (patientListData != null) {
            mTxtProfileAddress.setText(patientListData.getPatientaddress());

            // Only M, in either case, maps to Male; every other code, including an empty one, is
            // shown as Female.
            if(patientListData.getPatientgender().toString().equalsIgnoreCase("M")) {
                gendor = "Male";
                mTxtProfileGendor.setText(gendor);
            }else{
                gendor = "Female";
                mTxtProfileGendor.setText(gendor);
            }
        }




    }

    /**
     * Edit registers this activity with AddPatientActivity before starting it and passes
     * patient_id. Edit and appointments read patientListData directly, while medical resources
     * first checks it for null. relNotification opens NotificationActivity for the stored patient_id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lblEditPatient:
                AddPatientActivity.patientEdit(this);
                Intent intentPatient = new Intent(
                        PatientProfileAcitivity.this,AddPatientActivity.class);
                intentPatient.putExtra("patient_id",patientListData.getPatientid());
                startActivity(intentPatient);
                break;

            case R.id.relAppoinment:

                Intent intent  = new Intent(this , AllPatientAppointmentActivity.class);
                // Only the name is put into this intent; no patient id is passed to the
                // appointments screen.
                intent.putExtra("patient_name",patientListData.getPatientname());
                startActivity(intent);
                break;

            case R.id.relMedicalResources:
                if (patientListData != null) {
                    // No extras are passed to the medical records screen.
                    Intent medicalRecordIntet = new Intent(this, ActivityMedicalRecordHome.class);
                    startActivity(medicalRecordIntet);
                }
                break;

            case R.id.relNotification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so it returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public Object patientEdit() {

        return patientListData;
    }
}
