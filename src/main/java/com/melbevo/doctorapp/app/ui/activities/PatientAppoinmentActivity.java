/*
 * Shows a read-only patient summary under an "Appointment" title, filled from the static
 * patientListData that another screen sets before starting this activity. onCreate styles the
 * action bar and calls initView. initView looks up the labels and, when data is present, copies
 * name, contact, email, date of birth and address into them and turns the gender code into a word.
 * When patientListData is null the labels keep the text from the layout. The home arrow acts as
 * the back button.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.PatientListData;

@SuppressWarnings("deprecation")
public class PatientAppoinmentActivity extends BaseActivity {
    /**
     * Static so a caller can hand over the patient before launching; the value stays set for later
     * launches until it is replaced.
     */
    public static PatientListData patientListData;
    private static final String TAG = PatientProfileAcitivity.class.getSimpleName();
    private DoctorDetailsModel doctorDetailsModel;

    /**
     * Becomes true only when patientListData was present while initView ran.
     */
    private boolean isUpdate = false;
    private FragmentTabHost mTabHost;
    private TextView mTxtlblDate,mTxtMyProfileMobNo, mTxtMyProfileEmail,
            mTxtMyProfilePatientName,mTxtProfileGendor,mTxtProfileDob,mTxtProfileAddress;
    private ImageView mImgMyProfilePic;
    private Button mBtnChangePassword;
    Bundle bundle;
    String gendor = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_appointment);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();

    }

    public void initView(){
         // May be null when the starting intent carried no extras.
         bundle = getIntent().getExtras();
        getSupportActionBar().setTitle("Appointment");
        mTxtMyProfilePatientName = (TextView) findViewById(R.id.lblMyProfilPatientName);
        mTxtMyProfileEmail = (TextView) findViewById(R.id.lblMyProfileDocEmail);
        mTxtMyProfileMobNo = (TextView) findViewById(R.id.lblMyProfileMobNo);
        mTxtProfileGendor = (TextView) findViewById(R.id.lblGendor);
        mTxtProfileAddress = (TextView) findViewById(R.id.lblAddress);
        mTxtlblDate = (TextView) findViewById(R.id.lblDate);
        // mTxtProfileDob refers to the same lblDate view as mTxtlblDate, so that label shows the
        // date of birth set below.
        mTxtProfileDob = (TextView) findViewById(R.id.lblDate);
        mImgMyProfilePic = (ImageView) findViewById(R.id.imgMyProfilePic);

        if (patientListData!=null){
            isUpdate = true;
            mTxtMyProfilePatientName.setText(patientListData.getPatientname());
            Log.d("name",mTxtMyProfilePatientName.toString());
            mTxtMyProfileMobNo.setText(patientListData.getPatientcontact());
            Log.d("MobileNo",mTxtMyProfileMobNo.toString());
            mTxtMyProfileEmail.setText(patientListData.getPatientemail());
            Log.d("EMAIL",mTxtMyProfileEmail.toString());
            mTxtProfileDob.setText(patientListData.getPatientdob());
            Log.d("DOB",mTxtProfileDob.toString());
            mTxtProfileAddress.setText(patientListData.getPatientaddress());
            Log.d("Address",mTxtProfileAddress.toString());

            // Any code other than "M" (case ignored) is shown as Female, e.g. "m" gives Male and
            // "F" or "" gives Female; a null gender fails on the toString call.
            if(patientListData.getPatientgender().toString().equalsIgnoreCase("M")) {
                gendor = "Male";
                mTxtProfileGendor.setText(gendor);
            }else{
                gendor = "Female";
                mTxtProfileGendor.setText(gendor);
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hands the up arrow to the normal back handling, so it returns to the previous
                // screen.
                PatientAppoinmentActivity.this.onBackPressed();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }
}
