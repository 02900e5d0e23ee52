/*
 * Builds and submits a doctor's extended profile: services, specializations, education,
 * experience, awards, memberships, registrations, extra qualifications, papers published, a
 * practice summary and patient contacts for reviews. Each section has input fields, filled by
 * typing or by picking from list dialogs that report back through onDialogListItemClick, and an
 * add button. The add button moves the current input into a row view whose tag holds that entry.
 * Rows are also built from saved data that arrives in onResponse under RC_GET_ADVANCE_DOC_PROFILE.
 * Saving walks every container, reads each row's tag, appends any still-pending input, and posts
 * indexed form fields through Volley; a success status finishes the activity with RESULT_OK.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.AddDoctorAdvanceDetailsModel;
import com.melbevo.doctorapp.app.models.AwardContainerModel;
import com.melbevo.doctorapp.app.models.CityListModel;
import com.melbevo.doctorapp.app.models.CollegeListModel;
import com.melbevo.doctorapp.app.models.CouncilListModel;
import com.melbevo.doctorapp.app.models.DegreeListModel;
import com.melbevo.doctorapp.app.models.DoctorAdvanceDetailsModel;
import com.melbevo.doctorapp.app.models.EducationContainerModel;
import com.melbevo.doctorapp.app.models.ExperienceContainerModel;
import com.melbevo.doctorapp.app.models.MemberShipListModel;
import com.melbevo.doctorapp.app.models.PatientContainerModel;
import com.melbevo.doctorapp.app.models.RegContainerModel;
import com.melbevo.doctorapp.app.models.ServicesListModel;
import com.melbevo.doctorapp.app.models.SpecialityListModel;
import com.melbevo.doctorapp.app.ui.dialog.AllCityListDialog;
import com.melbevo.doctorapp.app.ui.dialog.CollegeListDialog;
import com.melbevo.doctorapp.app.ui.dialog.CouncilListDialog;
import com.melbevo.doctorapp.app.ui.dialog.DegreeListDialog;
import com.melbevo.doctorapp.app.ui.dialog.MembershipListDialog;
import com.melbevo.doctorapp.app.ui.dialog.ServicesListDialog;
import com.melbevo.doctorapp.app.ui.dialog.SpecialityListDialog;
import com.melbevo.doctorapp.app.ui.dialog.YearRangeListDialog;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, dialog-selection callback and Volley success and error
 * listener, so every dialog and request started here reports back to this one instance. The row
 * containers are the only store of entered entries. Their children's tags are what saveDetails
 * sends, so any row added to a container must carry a tag of the type saveDetails casts for that
 * container: a String for services, specializations, memberships, qualifications and papers, and a
 * model object for the other sections.
 */
public class DetailedProfileActivity extends BaseActivity implements View.OnClickListener, OnDialogListItemClick, Response.Listener, Response.ErrorListener {
    private static final String TAG = DetailedProfileActivity.class.getSimpleName();
    /**
     * Raised by the no-argument addServicesView and lowered by the remove buttons of the rows it
     * creates. Rows built from server data leave it unchanged, so it can differ from
     * llServiceContainer's child count.
     */
    private int addViewServicesCount = 0;
    /**
     * Same counting scheme as addViewServicesCount, applied to rows added through the no-argument
     * addSpecializationView.
     */
    private int addViewSpecializationCount = 0;
    /**
     * Raised by the no-argument addEducationView and lowered by both the remove and the edit
     * buttons of its rows, since editing also detaches the row.
     */
    private int addViewEducationCount = 0;
    //View 1
    private TextView lblServicesOffered, lblSpecializations, lblDPDegree, lblDPCollegeName, lblDPYear;
    //View 2
    private EditText txtDPExpRole, txtDPHospital;
    /**
     * These pickers are TextViews rather than editors. Their text stays empty until a dialog
     * choice arrives in onDialogListItemClick, and the add methods and saveDetails treat empty
     * text as missing input.
     */
    private TextView lblDPYearsFrom, lblDPYearsTo, lblDPCity;
    //View 3
    private EditText txtDPAwardName;
    /**
     * lblMembership is filled only from MembershipListDialog and cleared once its entry becomes a
     * row.
     */
    private TextView lblDPAwardYear, lblMembership;
    private EditText txtDPRegNumber;
    /**
     * The registration section needs this year, this council and txtDPRegNumber all to have text
     * before a row can be added or the pending entry is sent.
     */
    private TextView lblDPRegYear, lblDPRegCouncil;

    //View 4
    private EditText txtAddnlQualfcn, txtPaperPublished, txtAboutPractice;
    //View 5
    private EditText txtPatientName, txtPatientNumber;

    /**
     * Each container holds one row view per entry. saveDetails uses a row's child position as its
     * form-field index, so the on-screen order of rows is the order in which they are sent.
     */
    private LinearLayout llServiceContainer, llSpecialityContainer, llEducationContainer
            , llExperienceContainer, llMembershipContainer, llRegistrationContainer, llAwardContainer
            , llQualificationContainer, llPapersPublishedContainer, llPatientContainer;
    /**
     * Each add button moves its section's current input into that section's container;
     * btnDPSaveDetails triggers saveDetails.
     */
    private Button btnAddServices, btnAddSpecialization, btnAddEducation, btnAddExperiece
            , btnAddAward, btnMembership, btnAddReg, btnAddnlQualification, btnAddPaperPublished
            , btnAddPatient, btnDPSaveDetails;

    /**
     * initViews runs before the profile fetch, so the container and input fields are bound before
     * the fetched data is turned into rows in onResponse. The activity is passed both as context
     * and as listener, so the fetch result comes back to onResponse or onErrorResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_profile);
        // Up navigation is routed to onBackPressed in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));

        initViews();
        callAdvanceDetailsWS(DetailedProfileActivity.this, this);
    }

    /**
     * Binds every field to its layout view and points every clickable view at this activity's
     * onClick. A view added here without a setOnClickListener(this) call never reaches the switch
     * in onClick, and a view that has a listener but no case there is ignored.
     */
    private void initViews() {
        btnDPSaveDetails = (Button) findViewById(R.id.btnDPSaveDetails);
        //PatientReview
        txtPatientName = (EditText) findViewById(R.id.txtPatientName);
        txtPatientNumber = (EditText) findViewById(R.id.txtPatientNumber);

        //View4
        txtAboutPractice = (EditText) findViewById(R.id.txtAboutPractice);

        //View3
        txtDPRegNumber = (EditText) findViewById(R.id.txtDPRegNumber);
        lblDPRegYear = (TextView) findViewById(R.id.lblDPRegYear);
        lblDPRegCouncil = (TextView) findViewById(R.id.lblDPRegCouncil);
        txtDPAwardName = (EditText) findViewById(R.id.txtDPAwardName);
        lblDPAwardYear = (TextView) findViewById(R.id.lblDPAwardYear);

        //View2
        lblDPYearsFrom = (TextView) findViewById(R.id.lblDPYearsFrom);
        lblDPYearsTo = (TextView) findViewById(R.id.lblDPYearsTo);
        lblDPCity = (TextView) findViewById(R.id.lblDPCity);
        txtDPExpRole = (EditText) findViewById(R.id.txtDPExpRole);
        txtDPHospital = (EditText) findViewById(R.id.txtDPHospital);

        //View1
        lblDPDegree = (TextView) findViewById(R.id.lblDPDegree);
        lblDPCollegeName = (TextView) findViewById(R.id.lblDPCollegeName);
        lblDPYear = (TextView) findViewById(R.id.lblDPYear);

        //Listing Layouts
        lblServicesOffered = (TextView) findViewById(R.id.lblServicesOffered);
        lblSpecializations = (TextView) findViewById(R.id.lblSpecializations);
        lblMembership = (TextView) findViewById(R.id.lblMembership);
        txtAddnlQualfcn = (EditText) findViewById(R.id.txtAddnlQualfcn);
        txtPaperPublished = (EditText) findViewById(R.id.txtPaperPublished);
        //Containers
        llServiceContainer = (LinearLayout) findViewById(R.id.llServiceContainer);
        llSpecialityContainer = (LinearLayout) findViewById(R.id.llSpecialityContainer);
        llEducationContainer = (LinearLayout) findViewById(R.id.llEducationContainer);
        llExperienceContainer = (LinearLayout) findViewById(R.id.llExperienceContainer);
        llMembershipContainer = (LinearLayout) findViewById(R.id.llMembershipContainer);
        llRegistrationContainer = (LinearLayout) findViewById(R.id.llRegistrationContainer);
        llAwardContainer = (LinearLayout) findViewById(R.id.llAwardContainer);
        llQualificationContainer = (LinearLayout) findViewById(R.id.llQualificationContainer);
        llPapersPublishedContainer = (LinearLayout) findViewById(R.id.llPapersPublishedContainer);
        llPatientContainer = (LinearLayout) findViewById(R.id.llPatientContainer);
        //Buttons
        btnAddServices = (Button) findViewById(R.id.btnAddServices);
        btnAddSpecialization = (Button) findViewById(R.id.btnAddSpecialization);
        btnAddEducation = (Button) findViewById(R.id.btnAddEducation);
        btnAddExperiece = (Button) findViewById(R.id.btnAddExperiece);
        btnAddAward = (Button) findViewById(R.id.btnAddAward);
        btnMembership = (Button) findViewById(R.id.btnMembership);
        btnAddReg = (Button) findViewById(R.id.btnAddReg);
        btnAddnlQualification = (Button) findViewById(R.id.btnAddnlQualification);
        btnAddPaperPublished = (Button) findViewById(R.id.btnAddPaperPublished);
        btnAddPatient = (Button) findViewById(R.id.btnAddPatient);


        //OnClickListeners
        btnAddPatient.setOnClickListener(this);
        btnAddPaperPublished.setOnClickListener(this);
        btnAddnlQualification.setOnClickListener(this);
        btnAddReg.setOnClickListener(this);
        btnMembership.setOnClickListener(this);
        btnAddAward.setOnClickListener(this);
        btnAddExperiece.setOnClickListener(this);
        btnDPSaveDetails.setOnClickListener(this);
        // The picker labels are clickable themselves: tapping one opens the matching list dialog
        // instead of a text editor.
        lblServicesOffered.setOnClickListener(this);
        lblSpecializations.setOnClickListener(this);
        lblMembership.setOnClickListener(this);
        lblDPDegree.setOnClickListener(this);
        lblDPCollegeName.setOnClickListener(this);
        lblDPYear.setOnClickListener(this);
        lblDPYearsFrom.setOnClickListener(this);
        lblDPYearsTo.setOnClickListener(this);
        lblDPCity.setOnClickListener(this);
        lblDPAwardYear.setOnClickListener(this);
        lblDPRegYear.setOnClickListener(this);
        lblDPRegCouncil.setOnClickListener(this);

        // The services, specialization and education add buttons are wired last; their validation
        // happens in onClick rather than inside the add methods.
        btnAddServices.setOnClickListener(this);
        btnAddSpecialization.setOnClickListener(this);
        btnAddEducation.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. A picker label opens its dialog only while NetworkHelper reports a
     * connection, and shows the internet error alert otherwise; the year dialogs are gated the
     * same way. Add buttons call their add method, some after a check made here and others
     * directly, leaving the checks to the method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblServicesOffered:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    ServicesListDialog servicesListDialog = new ServicesListDialog(DetailedProfileActivity.this);
                    servicesListDialog.show(getSupportFragmentManager(), "ServicesListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.btnAddServices:
                // The tag, not the text, is the gate. onDialogListItemClick sets it when a service
                // is picked and addServicesView clears it, so a second press without a new pick is
                // refused with a toast.
                if (lblServicesOffered.getTag() != null) {
                    addServicesView();
                } else {
                    Methods.toastShort("Select Service first", DetailedProfileActivity.this);
                }
                break;
            case R.id.lblSpecializations:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    SpecialityListDialog specialityListDialog = new SpecialityListDialog(this);
                    specialityListDialog.show(getSupportFragmentManager(), "SpecialityListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }

                break;
            case R.id.btnAddSpecialization:
                // Same gate as for services: lblSpecializations' tag is set only by a dialog pick
                // and cleared once the row is added.
                if (lblSpecializations.getTag() != null) {
                    addSpecializationView();
                } else {
                    Methods.toastShort("Select Specialization first", DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPDegree:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    DegreeListDialog degreeListDialog = new DegreeListDialog(this);
                    degreeListDialog.show(getSupportFragmentManager(), "DegreeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPCollegeName:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    CollegeListDialog collegeListDialog = new CollegeListDialog(this);
                    collegeListDialog.show(getSupportFragmentManager(), "CollegeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPYear:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    // LIST_TYPE_YEAR_EDUCATION is the list type that onDialogListItemClick routes
                    // into lblDPYear. It must stay in step with that switch, as must the year types
                    // below.
                    YearRangeListDialog yearRangeListDialog = new YearRangeListDialog(this, ConstantValues.Commons.LIST_TYPE_YEAR_EDUCATION);
                    yearRangeListDialog.show(getSupportFragmentManager(), "YearRangeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.btnAddEducation:
                Log.d("Onclick", "btnAddEducation clicked");
                // Education validation sits here rather than in addEducationView. All three picker
                // labels must have text, so a degree with no college or no year is refused with a
                // toast.
                if (!TextUtils.isEmpty(lblDPDegree.getText()) && !TextUtils.isEmpty(lblDPCollegeName.getText()) && !TextUtils.isEmpty(lblDPYear.getText())) {
                    addEducationView();
                } else {
                    Methods.toastShort("Fill all Education Details", DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPYearsFrom:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    // LIST_TYPE_YEAR_EXP_FROM routes the chosen year into lblDPYearsFrom in
                    // onDialogListItemClick; the EXP_TO, AWARD and REG types below route into
                    // their own labels the same way.
                    YearRangeListDialog yearRangeListDialog = new YearRangeListDialog(this, ConstantValues.Commons.LIST_TYPE_YEAR_EXP_FROM);
                    yearRangeListDialog.show(getSupportFragmentManager(), "YearRangeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPYearsTo:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    YearRangeListDialog yearRangeListDialog = new YearRangeListDialog(this, ConstantValues.Commons.LIST_TYPE_YEAR_EXP_TO);
                    yearRangeListDialog.show(getSupportFragmentManager(), "YearRangeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPCity:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    AllCityListDialog allCityListDialog = new AllCityListDialog(this);
                    allCityListDialog.show(getSupportFragmentManager(), "AllCityListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            // Experience, award, membership, registration, qualification, paper and patient
            // buttons call straight through; those add methods do their own empty-field checks and
            // row limits.
            case R.id.btnAddExperiece:
                addExperienceView();
                break;
            case R.id.lblDPAwardYear:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    YearRangeListDialog yearRangeListDialog = new YearRangeListDialog(this, ConstantValues.Commons.LIST_TYPE_YEAR_AWARD);
                    yearRangeListDialog.show(getSupportFragmentManager(), "YearRangeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.btnAddAward:
                addAwards();
                break;
            case R.id.lblMembership:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    MembershipListDialog membershipListDialog = new MembershipListDialog(this);
                    membershipListDialog.show(getSupportFragmentManager(), "MembershipListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.btnMembership:
                addMembershipView();
                break;
            case R.id.lblDPRegYear:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    YearRangeListDialog yearRangeListDialog = new YearRangeListDialog(this, ConstantValues.Commons.LIST_TYPE_YEAR_REG);
                    yearRangeListDialog.show(getSupportFragmentManager(), "YearRangeListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.lblDPRegCouncil:
                if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                    CouncilListDialog councilListDialog = new CouncilListDialog(this);
                    councilListDialog.show(getSupportFragmentManager(), "CouncilListDialog");
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
                }
                break;
            case R.id.btnAddReg:
                addRegistrationView();
                break;
            case R.id.btnAddnlQualification:
                addAdditionalQualificationView();
                break;
            case R.id.btnAddPaperPublished:
                addPapersPublishedView();
                break;
            case R.id.btnAddPatient:
                addPatientView();
                break;
            case R.id.btnDPSaveDetails:
                // Saving needs no prior add: any complete pending input is included by saveDetails
                // as the last entry of its section.
                saveDetails();
                break;

        }
    }

    /**
     * Builds the form map section by section. For each list section it first sends the container
     * rows in order, keyed name[0], name[1] and so on. If the section's inputs still hold a
     * complete entry, it sends that too, at the next index, which is the container's child count.
     * For example, two service rows tagged A and B with lblServicesOffered showing C give
     * services[0]=A, services[1]=B and services[2]=C. An exception thrown anywhere in the try,
     * such as a tag of an unexpected type, is printed and nothing is sent.
     */
    private void saveDetails() {
        try {
            Log.d(TAG, "Saving doctor advance details");
            Map<String, String> paramList = new HashMap<>();
            int i;
            //Services Offered
            for (i = 0; i < llServiceContainer.getChildCount(); i++) {
                // The String cast matches the String tags that both addServicesView variants put
                // on service rows.
                paramList.put("services[" + i + "]", (String) llServiceContainer.getChildAt(i).getTag());
            }
            // The pending service is read from the label's text, not its tag, so a service picked
            // in the dialog but not yet added is still sent.
            if (!TextUtils.isEmpty(lblServicesOffered.getText())) {
                paramList.put("services[" + llServiceContainer.getChildCount() + "]", lblServicesOffered.getText().toString());
            }

            //Specializations
            for (i = 0; i < llSpecialityContainer.getChildCount(); i++) {
                // Specialization rows carry the picked or loaded name as a String tag, like
                // service rows.
                paramList.put("specializations[" + i + "]", (String) llSpecialityContainer.getChildAt(i).getTag());
            }
            if (!TextUtils.isEmpty(lblSpecializations.getText())) {
                paramList.put("specializations[" + llSpecialityContainer.getChildCount() + "]", lblSpecializations.getText().toString());
            }

            //Education
            for (i = 0; i < llEducationContainer.getChildCount(); i++) {
                // Each education row contributes three keys that share the same index i, one each
                // for degree, year and college.
                EducationContainerModel containerModel = (EducationContainerModel) llEducationContainer.getChildAt(i).getTag();
                paramList.put("education_qualification[" + i + "]", containerModel.getDegree());
                paramList.put("education_from_year[" + i + "]", containerModel.getYear());
                paramList.put("education_college[" + i + "]", containerModel.getCollegeName());
            }
            // The pending education entry is sent only when all three labels are filled, which is
            // the same rule onClick applies to btnAddEducation; a partial entry is left out
            // without any message.
            if (!TextUtils.isEmpty(lblDPDegree.getText()) && !TextUtils.isEmpty(lblDPCollegeName.getText()) && !TextUtils.isEmpty(lblDPYear.getText())) {
                paramList.put("education_qualification[" + llEducationContainer.getChildCount() + "]", lblDPDegree.getText().toString());
                paramList.put("education_from_year[" + llEducationContainer.getChildCount() + "]", lblDPYear.getText().toString());
                paramList.put("education_college[" + llEducationContainer.getChildCount() + "]", lblDPCollegeName.getText().toString());
            }

            //Experience
            for (i = 0; i < llExperienceContainer.getChildCount(); i++) {
                // Experience rows send five keys under one index, taken from the
                // ExperienceContainerModel tag rather than from the row's displayed text.
                ExperienceContainerModel containerModel = (ExperienceContainerModel) llExperienceContainer.getChildAt(i).getTag();
                paramList.put("experience_role[" + i + "]", containerModel.getRole());
                paramList.put("experience_from_year[" + i + "]", containerModel.getYearsFrom());
                paramList.put("experience_to_year[" + i + "]", containerModel.getYearsTo());
                paramList.put("experience_hospital[" + i + "]", containerModel.getHospitalName());
                paramList.put("experience_city[" + i + "]", containerModel.getCity());
            }
            // The pending experience entry needs all five inputs; if any one of them is empty, the
            // whole entry is left out.
            if (!TextUtils.isEmpty(lblDPYearsFrom.getText()) && !TextUtils.isEmpty(lblDPYearsTo.getText()) && !TextUtils.isEmpty(txtDPExpRole.getText())
                    && !TextUtils.isEmpty(txtDPHospital.getText()) && !TextUtils.isEmpty(lblDPCity.getText())) {
                paramList.put("experience_role[" + llExperienceContainer.getChildCount() + "]", txtDPExpRole.getText().toString());
                paramList.put("experience_from_year[" + llExperienceContainer.getChildCount() + "]", lblDPYearsFrom.getText().toString());
                paramList.put("experience_to_year[" + llExperienceContainer.getChildCount() + "]", lblDPYearsTo.getText().toString());
                paramList.put("experience_hospital[" + llExperienceContainer.getChildCount() + "]", txtDPHospital.getText().toString());
                paramList.put("experience_city[" + llExperienceContainer.getChildCount() + "]", lblDPCity.getText().toString());
            }


            //Award & Recognition
            for (i = 0; i < llAwardContainer.getChildCount(); i++) {
                // Award rows send name and year under one index from their AwardContainerModel
                // tag.
                AwardContainerModel containerModel = (AwardContainerModel) llAwardContainer.getChildAt(i).getTag();
                paramList.put("awardsandrecognitions_award[" + i + "]", containerModel.getAwardName());
                paramList.put("awardsandrecognitions_from_year[" + i + "]", containerModel.getYear());
            }
            // Both the award name and its year must have text for the pending award to be sent.
            if (!TextUtils.isEmpty(txtDPAwardName.getText()) && !TextUtils.isEmpty(lblDPAwardYear.getText())) {
                paramList.put("awardsandrecognitions_award[" + llAwardContainer.getChildCount() + "]", txtDPAwardName.getText().toString());
                paramList.put("awardsandrecognitions_from_year[" + llAwardContainer.getChildCount() + "]", lblDPAwardYear.getText().toString());
            }

            //Membership
            for (i = 0; i < llMembershipContainer.getChildCount(); i++) {
                // Membership rows hold a String tag, set from the label text or from description1
                // of loaded data.
                paramList.put("membership[" + i + "]", (String) llMembershipContainer.getChildAt(i).getTag());
            }
            // lblMembership is cleared when its entry is added, so an already added membership is
            // not sent a second time here.
            if (!TextUtils.isEmpty(lblMembership.getText())) {
                paramList.put("membership[" + llMembershipContainer.getChildCount() + "]", lblMembership.getText().toString());
            }

            //Registration
            for (i = 0; i < llRegistrationContainer.getChildCount(); i++) {
                // Registration rows send council, year and number from their RegContainerModel
                // tag; the model's view index is not sent.
                RegContainerModel containerModel = (RegContainerModel) llRegistrationContainer.getChildAt(i).getTag();
                paramList.put("registrations_council[" + i + "]", containerModel.getRegCouncil());
                paramList.put("registrations_year[" + i + "]", containerModel.getYear());
                paramList.put("registrations_no[" + i + "]", containerModel.getRegNumber());
            }
            // The pending registration is sent only when number, year and council all have text.
            if (!TextUtils.isEmpty(txtDPRegNumber.getText()) && !TextUtils.isEmpty(lblDPRegYear.getText()) && !TextUtils.isEmpty(lblDPRegCouncil.getText())) {
                paramList.put("registrations_council[" + llRegistrationContainer.getChildCount() + "]", lblDPRegCouncil.getText().toString());
                paramList.put("registrations_year[" + llRegistrationContainer.getChildCount() + "]", lblDPRegYear.getText().toString());
                paramList.put("registrations_no[" + llRegistrationContainer.getChildCount() + "]", txtDPRegNumber.getText().toString());
            }

            //Additional Qualification
            for (i = 0; i < llQualificationContainer.getChildCount(); i++) {
                // Qualification rows hold the typed or loaded text as a String tag, whichever
                // layout they were inflated from.
                paramList.put("qualifications[" + i + "]", (String) llQualificationContainer.getChildAt(i).getTag());
            }
            // A typed but not yet added qualification is sent as the last entry.
            if (!TextUtils.isEmpty(txtAddnlQualfcn.getText())) {
                paramList.put("qualifications[" + llQualificationContainer.getChildCount() + "]", txtAddnlQualfcn.getText().toString());
            }

            //Papers Published
            for (i = 0; i < llPapersPublishedContainer.getChildCount(); i++) {
                // Paper rows follow the same String-tag scheme as qualification rows.
                paramList.put("paperspublished[" + i + "]", (String) llPapersPublishedContainer.getChildAt(i).getTag());
            }
            if (!TextUtils.isEmpty(txtPaperPublished.getText())) {
                paramList.put("paperspublished[" + llPapersPublishedContainer.getChildCount() + "]", txtPaperPublished.getText().toString());
            }

            //Summary about practice
            if (!TextUtils.isEmpty(txtAboutPractice.getText())) {
                // doctor_summary is a single key with no index, and it is omitted rather than sent
                // empty when the field has no text.
                paramList.put("doctor_summary", txtAboutPractice.getText().toString());
            }

            //Add patient
            for (i = 0; i < llPatientContainer.getChildCount(); i++) {
                // Patient rows send name and number under one index from their
                // PatientContainerModel tag.
                PatientContainerModel containerModel = (PatientContainerModel) llPatientContainer.getChildAt(i).getTag();
                paramList.put("patient_name[" + i + "]", containerModel.getPatientName());
                paramList.put("patient_number[" + i + "]", containerModel.getPatientPhoneNumber());
            }
            // The pending patient is sent when both fields have text; the ten-character number
            // check in addPatientView is not applied here.
            if (!TextUtils.isEmpty(txtPatientName.getText()) && !TextUtils.isEmpty(txtPatientNumber.getText())) {
                paramList.put("patient_name[" + llPatientContainer.getChildCount() + "]", txtPatientName.getText().toString());
                paramList.put("patient_number[" + llPatientContainer.getChildCount() + "]", txtPatientNumber.getText().toString());
            }

            // The emptiness check runs before doctor_id is added, so a form with nothing entered
            // is refused with a message instead of posting only the id.
            if (paramList.isEmpty()) {
                showSmallLong("Please fill details");
                return;
            }

            // doctor_id is read from getHelper under the key "doctor_id".
            paramList.put("doctor_id", getHelper().getString("doctor_id"));
            Log.d(TAG, "Doc Advance Details " + Methods.logRequest(paramList));
            // The connectivity check comes after the map is built, so an offline press still
            // gathers the fields but only shows the internet alert.
            if (NetworkHelper.isOnline(DetailedProfileActivity.this)) {
                // The request code RC_SAVE_ADVANCE_DOC_PROFILE is what onResponse checks to tell
                // this result apart from the profile fetch.
                EntityRequest<AddDoctorAdvanceDetailsModel> addDocAdvanceRequest =
                        new EntityRequest<AddDoctorAdvanceDetailsModel>(Request.Method.POST
                                , ConstantValues.WebServices.SaveAdvanceDocProfileWS.WEB_SERVICE_URL, this, this
                                , ConstantValues.WebServices.WebServiceRequestCodes.RC_SAVE_ADVANCE_DOC_PROFILE, AddDoctorAdvanceDetailsModel.class);
                addDocAdvanceRequest.setParams(paramList);
                // DefaultRetryPolicy takes an initial timeout of 30000 ms, up to 3 retries and a
                // backoff multiplier of 1.0, in that order.
                addDocAdvanceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                // The progress dialog shown here is closed by onResponse or onErrorResponse,
                // whichever one the queued request reaches.
                Methods.showProgressDialog(DetailedProfileActivity.this);
                VollyRequest.getRequestQueue(DetailedProfileActivity.this).add(addDocAdvanceRequest);
                Log.d("Volley Request:", "AddDoctorAdvanceDetails Request added in Queue "
                        + Methods.logRequest(paramList));
            } else {
                AlertHelper.Alert(getResources().getString(R.string.error_internet), DetailedProfileActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires all five experience inputs, and fewer than 10 rows already in the container; rows
     * loaded from the server count toward that limit. On success it copies the inputs into an
     * ExperienceContainerModel on the row's tag, clears the inputs, and wires the remove and edit
     * buttons. For example, role Surgeon, years 2010 to 2015, shows as "Surgeon ( 2010-2015 )"
     * under the hospital name, with the city on the last line.
     */
    private void addExperienceView() {
        if (TextUtils.isEmpty(lblDPYearsFrom.getText()) || TextUtils.isEmpty(lblDPYearsTo.getText()) || TextUtils.isEmpty(txtDPExpRole.getText())
                || TextUtils.isEmpty(txtDPHospital.getText()) || TextUtils.isEmpty(lblDPCity.getText())) {
            showSmallToast("Fill all experience details");
        } else {
            if (llExperienceContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 experience details");
            } else {
                final View experienceView = getLayoutInflater().inflate(R.layout.row_three_line_container, null);

                ((TextView) experienceView.findViewById(R.id.rowTitle)).setText(txtDPHospital.getText());
                ((TextView) experienceView.findViewById(R.id.rowDetail1)).setText(txtDPExpRole.getText() + " ( " + lblDPYearsFrom.getText() + "-" + lblDPYearsTo.getText() + " )");
                ((TextView) experienceView.findViewById(R.id.rowDetail2)).setText(lblDPCity.getText());

                ExperienceContainerModel experienceContainerModel = new ExperienceContainerModel();
                experienceContainerModel.setHospitalName(txtDPHospital.getText().toString());
                experienceContainerModel.setYearsFrom(lblDPYearsFrom.getText().toString());
                experienceContainerModel.setYearsTo(lblDPYearsTo.getText().toString());
                experienceContainerModel.setRole(txtDPExpRole.getText().toString());
                experienceContainerModel.setCity(lblDPCity.getText().toString());
                // The tag is the row's data: the displayed text is never read back, so saveDetails
                // and the edit button both depend on this model.
                experienceView.setTag(experienceContainerModel);

                // The inputs are cleared only after the model has been built from them and the row
                // attached.
                llExperienceContainer.addView(experienceView);
                txtDPHospital.setText("");
                lblDPYearsFrom.setText("");
                lblDPYearsTo.setText("");
                txtDPExpRole.setText("");
                lblDPCity.setText("");

                // The remove and edit views are looked up inside this row, so each row's buttons
                // act only on that row.
                ImageView removeButton = (ImageView) experienceView.findViewById(R.id.imgRemoveDetail);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a row also drops its entry from the next save, because
                        // saveDetails reads only rows still attached to the container.
                        LinearLayout parent = (LinearLayout) experienceView.getParent();
                        parent.removeView(experienceView);
                    }
                });

                ImageView editButton = (ImageView) experienceView.findViewById(R.id.imgEditDetail);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit copies the entry back into the inputs and drops the row,
                        // overwriting anything typed there. The entry is saved again only if it is
                        // re-added, or left complete in the inputs when saving.
                        ExperienceContainerModel experienceContainerModel = (ExperienceContainerModel) experienceView.getTag();
                        txtDPHospital.setText(experienceContainerModel.getHospitalName());
                        lblDPYearsFrom.setText(experienceContainerModel.getYearsFrom());
                        lblDPYearsTo.setText(experienceContainerModel.getYearsTo());
                        txtDPExpRole.setText(experienceContainerModel.getRole());
                        lblDPCity.setText(experienceContainerModel.getCity());
                        LinearLayout parent = (LinearLayout) experienceView.getParent();
                        parent.removeView(experienceView);
                    }
                });
            }
        }
    }

    /**
     * Builds rows from server data, with no validation and no 10-row limit, and leaves the inputs
     * untouched. Item fields map as description1 to role, description2 to hospital, description3
     * to city, fromYear and toYear to the years; the model it tags carries the same fields that
     * saveDetails sends for typed rows.
     */
    public void addExperienceView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> experienceList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : experienceList) {
            final View experienceView = getLayoutInflater().inflate(R.layout.row_three_line_container, null);

            ((TextView) experienceView.findViewById(R.id.rowTitle)).setText(advanceInfoArray.getDescription2());
            ((TextView) experienceView.findViewById(R.id.rowDetail1)).setText(advanceInfoArray.getDescription1() + " ( " + advanceInfoArray.getFromYear() + "-" + advanceInfoArray.getToYear() + " )");
            ((TextView) experienceView.findViewById(R.id.rowDetail2)).setText(advanceInfoArray.getDescription3());

            ExperienceContainerModel experienceContainerModel = new ExperienceContainerModel();
            // description2 is both the row title and the hospital name, matching how the typed
            // variant titles the row with txtDPHospital.
            experienceContainerModel.setHospitalName(advanceInfoArray.getDescription2());
            experienceContainerModel.setYearsFrom(advanceInfoArray.getFromYear());
            experienceContainerModel.setYearsTo(advanceInfoArray.getToYear());
            experienceContainerModel.setRole(advanceInfoArray.getDescription1());
            experienceContainerModel.setCity(advanceInfoArray.getDescription3());
            experienceView.setTag(experienceContainerModel);

            llExperienceContainer.addView(experienceView);

            ImageView removeButton = (ImageView) experienceView.findViewById(R.id.imgRemoveDetail);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) experienceView.getParent();
                    parent.removeView(experienceView);
                }
            });

            ImageView editButton = (ImageView) experienceView.findViewById(R.id.imgEditDetail);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExperienceContainerModel experienceContainerModel = (ExperienceContainerModel) experienceView.getTag();
                    txtDPHospital.setText(experienceContainerModel.getHospitalName());
                    lblDPYearsFrom.setText(experienceContainerModel.getYearsFrom());
                    lblDPYearsTo.setText(experienceContainerModel.getYearsTo());
                    txtDPExpRole.setText(experienceContainerModel.getRole());
                    lblDPCity.setText(experienceContainerModel.getCity());
                    LinearLayout parent = (LinearLayout) experienceView.getParent();
                    parent.removeView(experienceView);
                }
            });
        }

    }

    /**
     * Needs both award name and year, and fewer than 10 award rows, loaded ones included. The row
     * shows the name over the year in parentheses, for example "( 2018 )", and its
     * AwardContainerModel tag is what saveDetails sends.
     */
    private void addAwards() {
        if (TextUtils.isEmpty(txtDPAwardName.getText()) || TextUtils.isEmpty(lblDPAwardYear.getText())) {
            showSmallToast("Enter all award & recognitions details");
        } else {
            if (llAwardContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 award & recognitions");
            } else {
                final View awardView = getLayoutInflater().inflate(R.layout.row_two_line_container, null);

                ((TextView) awardView.findViewById(R.id.rowTitle)).setText(txtDPAwardName.getText());
                ((TextView) awardView.findViewById(R.id.rowDetail1)).setText("( " + lblDPAwardYear.getText() + " )");

                AwardContainerModel awardContainerModel = new AwardContainerModel();
                awardContainerModel.setAwardName(txtDPAwardName.getText().toString());
                awardContainerModel.setYear(lblDPAwardYear.getText().toString());
                // The tag carries the plain year string; the parentheses exist only in the
                // displayed text.
                awardView.setTag(awardContainerModel);

                llAwardContainer.addView(awardView);
                txtDPAwardName.setText("");
                lblDPAwardYear.setText("");

                ImageView removeButton = (ImageView) awardView.findViewById(R.id.imgRemoveDetail);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout parent = (LinearLayout) awardView.getParent();
                        parent.removeView(awardView);
                    }
                });

                ImageView editButton = (ImageView) awardView.findViewById(R.id.imgEditDetail);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit refills the name and year inputs from the tag and drops the row,
                        // just as with experience rows.
                        AwardContainerModel awardContainerModel = (AwardContainerModel) awardView.getTag();
                        txtDPAwardName.setText(awardContainerModel.getAwardName());
                        lblDPAwardYear.setText(awardContainerModel.getYear());
                        LinearLayout parent = (LinearLayout) awardView.getParent();
                        parent.removeView(awardView);
                    }
                });
            }
        }
    }

    /**
     * Builds award rows from server data, mapping description1 to the award name and fromYear to
     * its year, without validation or a limit.
     */
    public void addAwards(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> awardsList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : awardsList) {
            final View awardView = getLayoutInflater().inflate(R.layout.row_two_line_container, null);
            ((TextView) awardView.findViewById(R.id.rowTitle)).setText(advanceInfoArray.getDescription1());
            ((TextView) awardView.findViewById(R.id.rowDetail1)).setText("( " + advanceInfoArray.getFromYear() + " )");

            AwardContainerModel awardContainerModel = new AwardContainerModel();
            awardContainerModel.setAwardName(advanceInfoArray.getDescription1());
            awardContainerModel.setYear(advanceInfoArray.getFromYear());
            awardView.setTag(awardContainerModel);

            llAwardContainer.addView(awardView);

            ImageView removeButton = (ImageView) awardView.findViewById(R.id.imgRemoveDetail);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) awardView.getParent();
                    parent.removeView(awardView);
                }
            });

            ImageView editButton = (ImageView) awardView.findViewById(R.id.imgEditDetail);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwardContainerModel awardContainerModel = (AwardContainerModel) awardView.getTag();
                    txtDPAwardName.setText(awardContainerModel.getAwardName());
                    lblDPAwardYear.setText(awardContainerModel.getYear());
                    LinearLayout parent = (LinearLayout) awardView.getParent();
                    parent.removeView(awardView);
                }
            });
        }
    }

    /**
     * Single-line rows carry the membership name as a String tag, the type saveDetails casts for
     * this container. Membership rows get a remove button only, with no edit action. Up to 10 rows
     * are allowed, loaded ones included.
     */
    private void addMembershipView() {
        if (TextUtils.isEmpty(lblMembership.getText())) {
            showSmallToast("Select membership first");
        } else {
            if (llMembershipContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 memberships");
            } else {
                final View membershipView = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
                ((TextView) membershipView.findViewById(R.id.lblTextOut)).setText(lblMembership.getText());
                // The tag is copied from the label before the label is cleared two lines below;
                // the reverse order would store an empty string.
                membershipView.setTag(lblMembership.getText().toString());
                llMembershipContainer.addView(membershipView);
                lblMembership.setText("");

                // Single-line rows use a Button with id btnRemoveView, while multi-line rows use
                // ImageView buttons, so the casts must follow the layout being inflated.
                Button removeButton = (Button) membershipView.findViewById(R.id.btnRemoveView);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout parent = (LinearLayout) membershipView.getParent();
                        parent.removeView(membershipView);
                    }
                });
            }
        }
    }

    /**
     * Builds membership rows from server data, using description1 as both the displayed text and
     * the tag.
     */
    private void addMembershipView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> membershipList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : membershipList) {
            final View membershipView = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
            ((TextView) membershipView.findViewById(R.id.lblTextOut)).setText(advanceInfoArray.getDescription1());
            membershipView.setTag(advanceInfoArray.getDescription1());
            llMembershipContainer.addView(membershipView);

            Button removeButton = (Button) membershipView.findViewById(R.id.btnRemoveView);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) membershipView.getParent();
                    parent.removeView(membershipView);
                }
            });
        }
    }

    /**
     * Needs registration number, year and council all filled, and fewer than 10 registration rows.
     * The row shows the council as its title, then the number, then the year in parentheses; the
     * RegContainerModel tag holds the three values saveDetails sends.
     */
    private void addRegistrationView() {
        if (TextUtils.isEmpty(txtDPRegNumber.getText()) || TextUtils.isEmpty(lblDPRegYear.getText()) || TextUtils.isEmpty(lblDPRegCouncil.getText())) {
            showSmallToast("Enter all registration details");
        } else {
            if (llRegistrationContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 registration details");
            } else {
                final View registrationView = getLayoutInflater().inflate(R.layout.row_three_line_container, null);

                ((TextView) registrationView.findViewById(R.id.rowTitle)).setText(lblDPRegCouncil.getText());
                ((TextView) registrationView.findViewById(R.id.rowDetail1)).setText(txtDPRegNumber.getText());
                ((TextView) registrationView.findViewById(R.id.rowDetail2)).setText("( " + lblDPRegYear.getText() + " )");

                RegContainerModel regContainerModel = new RegContainerModel();
                regContainerModel.setRegNumber(txtDPRegNumber.getText().toString());
                regContainerModel.setYear(lblDPRegYear.getText().toString());
                regContainerModel.setRegCouncil(lblDPRegCouncil.getText().toString());
                // Records the row's 1-based position at the time it is added, for example 3 when
                // two rows already exist. It is not updated when earlier rows are removed, and the
                // server-data variant does not set it.
                regContainerModel.setViewIndex(llRegistrationContainer.getChildCount() + 1);
                registrationView.setTag(regContainerModel);

                llRegistrationContainer.addView(registrationView);
                txtDPRegNumber.setText("");
                lblDPRegYear.setText("");
                lblDPRegCouncil.setText("");

                ImageView removeButton = (ImageView) registrationView.findViewById(R.id.imgRemoveDetail);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout parent = (LinearLayout) registrationView.getParent();
                        parent.removeView(registrationView);
                    }
                });

                ImageView editButton = (ImageView) registrationView.findViewById(R.id.imgEditDetail);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit refills number, year and council from the tag and drops the row.
                        RegContainerModel regContainerModel = (RegContainerModel) registrationView.getTag();
                        txtDPRegNumber.setText(regContainerModel.getRegNumber());
                        lblDPRegYear.setText(regContainerModel.getYear());
                        lblDPRegCouncil.setText(regContainerModel.getRegCouncil());
                        LinearLayout parent = (LinearLayout) registrationView.getParent();
                        parent.removeView(registrationView);
                    }
                });
            }
        }
    }

    /**
     * Builds registration rows from server data: description1 is the number, description2 the
     * council, and fromYear the year.
     */
    public void addRegistrationView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> registrationsList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : registrationsList) {
            final View registrationView = getLayoutInflater().inflate(R.layout.row_three_line_container, null);

            ((TextView) registrationView.findViewById(R.id.rowTitle)).setText(advanceInfoArray.getDescription2());
            ((TextView) registrationView.findViewById(R.id.rowDetail1)).setText(advanceInfoArray.getDescription1());
            ((TextView) registrationView.findViewById(R.id.rowDetail2)).setText("( " + advanceInfoArray.getFromYear() + " )");

            RegContainerModel regContainerModel = new RegContainerModel();
            // The model is filled from the same item fields as the displayed row, so reloaded rows
            // are sent back under the same registration keys.
            regContainerModel.setRegNumber(advanceInfoArray.getDescription1());
            regContainerModel.setYear(advanceInfoArray.getFromYear());
            regContainerModel.setRegCouncil(advanceInfoArray.getDescription2());
            registrationView.setTag(regContainerModel);

            llRegistrationContainer.addView(registrationView);

            ImageView removeButton = (ImageView) registrationView.findViewById(R.id.imgRemoveDetail);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) registrationView.getParent();
                    parent.removeView(registrationView);
                }
            });

            ImageView editButton = (ImageView) registrationView.findViewById(R.id.imgEditDetail);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegContainerModel regContainerModel = (RegContainerModel) registrationView.getTag();
                    txtDPRegNumber.setText(regContainerModel.getRegNumber());
                    lblDPRegYear.setText(regContainerModel.getYear());
                    lblDPRegCouncil.setText(regContainerModel.getRegCouncil());
                    LinearLayout parent = (LinearLayout) registrationView.getParent();
                    parent.removeView(registrationView);
                }
            });
        }
    }

    /**
     * Called only when lblServicesOffered has a tag, which is checked in onClick. The new row
     * takes the label's tag as both its tag and its displayed text, the label's text and tag are
     * cleared, and addViewServicesCount is raised. When the counter refuses, a toast is shown and
     * the inflated row is never attached.
     */
    private void addServicesView() {
        final View addViewServices = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
        addViewServices.setTag(lblServicesOffered.getTag());
        Button btnRemoveService = (Button) addViewServices.findViewById(R.id.btnRemoveView);
        TextView lblTextOutService = (TextView) addViewServices.findViewById(R.id.lblTextOut);
        // The remove listener is attached before the limit check; when the limit refuses, the row
        // is simply discarded along with its listener.
        btnRemoveService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinearLayout parent = (LinearLayout) addViewServices.getParent();
                parent.removeView(addViewServices);
                addViewServicesCount--;
            }
        });
        // The counter, not the container's child count, decides here, so rows loaded from the
        // server are not counted.
        if (addViewServicesCount < 9) {
            llServiceContainer.addView(addViewServices);
            lblServicesOffered.setText("");
            // The tag is read here before it is cleared two lines below; with the steps reversed,
            // the row would show no text.
            lblTextOutService.setText((String) lblServicesOffered.getTag());
            addViewServicesCount++;
            // Clearing the tag makes btnAddServices refuse until the next dialog pick, so the same
            // pick cannot be added twice.
            lblServicesOffered.setTag(null);
        } else {
            Methods.toastShort("You can add only 10 services", DetailedProfileActivity.this);
        }
    }

    /**
     * Builds service rows from server data, setting each row's text and tag to description1. These
     * rows leave addViewServicesCount unchanged, and their remove buttons do not lower it.
     */
    private void addServicesView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> servicesList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : servicesList) {
            final View addViewServices = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
            ((TextView) addViewServices.findViewById(R.id.lblTextOut)).setText(advanceInfoArray.getDescription1());
            addViewServices.setTag(advanceInfoArray.getDescription1());
            llServiceContainer.addView(addViewServices);

            Button btnRemoveService = (Button) addViewServices.findViewById(R.id.btnRemoveView);
            btnRemoveService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) addViewServices.getParent();
                    parent.removeView(addViewServices);
                }
            });
        }
    }

    /**
     * Same flow as addServicesView, driven by lblSpecializations' tag and
     * addViewSpecializationCount.
     */
    private void addSpecializationView() {
        final View addViewSpecialization = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
        addViewSpecialization.setTag(lblSpecializations.getTag());
        Button btnRemoveSpeciality = (Button) addViewSpecialization.findViewById(R.id.btnRemoveView);
        TextView lblTextOutSpeciality = (TextView) addViewSpecialization.findViewById(R.id.lblTextOut);
        btnRemoveSpeciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinearLayout parent = (LinearLayout) addViewSpecialization.getParent();
                parent.removeView(addViewSpecialization);
                addViewSpecializationCount--;
            }
        });
        if (addViewSpecializationCount < 9) {
            llSpecialityContainer.addView(addViewSpecialization);
            lblSpecializations.setText("");
            // The tag is read before it is cleared below, for the same reason as in
            // addServicesView.
            lblTextOutSpeciality.setText((String) lblSpecializations.getTag());
            addViewSpecializationCount++;
            lblSpecializations.setTag(null);
        } else {
            Methods.toastShort("You can add only 10 specializations", DetailedProfileActivity.this);
        }
    }

    /**
     * Builds specialization rows from server data, using description1 as both the displayed text
     * and the tag.
     */
    private void addSpecializationView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> specializationsList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : specializationsList) {
            final View addViewSpecialization = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
            ((TextView) addViewSpecialization.findViewById(R.id.lblTextOut)).setText(advanceInfoArray.getDescription1());
            addViewSpecialization.setTag(advanceInfoArray.getDescription1());
            llSpecialityContainer.addView(addViewSpecialization);

            Button btnRemoveSpeciality = (Button) addViewSpecialization.findViewById(R.id.btnRemoveView);
            btnRemoveSpeciality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LinearLayout parent = (LinearLayout) addViewSpecialization.getParent();
                    parent.removeView(addViewSpecialization);
                }
            });
        }

    }

    /**
     * Called only after onClick has checked all three education labels. It builds the
     * EducationContainerModel tag first, wires remove and edit, and then attaches the row only if
     * addViewEducationCount allows. The row shows the degree over "College (Year)", for example
     * "City College (2005)".
     */
    private void addEducationView() {
        final View addViewEducation = getLayoutInflater().inflate(R.layout.row_two_line_container, null);
        EducationContainerModel educationContainerModel = new EducationContainerModel();
        educationContainerModel.setDegree(lblDPDegree.getText().toString());
        educationContainerModel.setCollegeName(lblDPCollegeName.getText().toString());
        educationContainerModel.setYear(lblDPYear.getText().toString());
        addViewEducation.setTag(educationContainerModel);
        ImageView imgRemoveEducation = (ImageView) addViewEducation.findViewById(R.id.imgRemoveDetail);
        ImageView imgEditEducation = (ImageView) addViewEducation.findViewById(R.id.imgEditDetail);
        TextView lblEducationTitle = (TextView) addViewEducation.findViewById(R.id.rowTitle);
        TextView lblEducationDetail = (TextView) addViewEducation.findViewById(R.id.rowDetail1);
        imgRemoveEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout parent = (LinearLayout) addViewEducation.getParent();
                parent.removeView(addViewEducation);
                addViewEducationCount--;
            }
        });
        // Edit detaches the row, lowers the counter and refills the three labels from the tag, so
        // the entry returns to the inputs for changing and can be added again.
        imgEditEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout parent = (LinearLayout) addViewEducation.getParent();
                parent.removeView(addViewEducation);
                addViewEducationCount--;
                lblDPDegree.setText(((EducationContainerModel) addViewEducation.getTag()).getDegree());
                lblDPCollegeName.setText(((EducationContainerModel) addViewEducation.getTag()).getCollegeName());
                lblDPYear.setText(((EducationContainerModel) addViewEducation.getTag()).getYear());
            }
        });
        // The labels are cleared only when the row is attached; when the limit refuses, the input
        // stays in place.
        if (addViewEducationCount < 9) {
            llEducationContainer.addView(addViewEducation);
            lblEducationTitle.setText(lblDPDegree.getText().toString());
            lblEducationDetail.setText(lblDPCollegeName.getText().toString() + " (" + lblDPYear.getText().toString() + ")");
            addViewEducationCount++;
            lblDPDegree.setText("");
            lblDPCollegeName.setText("");
            lblDPYear.setText("");
        } else {
            Methods.toastShort("You can add only 10 Education Details", DetailedProfileActivity.this);
        }
    }

    /**
     * Builds education rows from server data: description1 is the degree, description2 the
     * college, and fromYear the year. These rows do not change addViewEducationCount, and their
     * remove and edit buttons do not lower it.
     */
    public void addEducationView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> educationList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : educationList) {
            final View addViewEducation = getLayoutInflater().inflate(R.layout.row_two_line_container, null);
            EducationContainerModel educationContainerModel = new EducationContainerModel();
            educationContainerModel.setDegree(advanceInfoArray.getDescription1());
            educationContainerModel.setCollegeName(advanceInfoArray.getDescription2());
            educationContainerModel.setYear(advanceInfoArray.getFromYear());
            ((TextView) addViewEducation.findViewById(R.id.rowTitle)).setText(advanceInfoArray.getDescription1());
            ((TextView) addViewEducation.findViewById(R.id.rowDetail1)).setText(advanceInfoArray.getDescription2() + " (" + advanceInfoArray.getFromYear() + ")");

            addViewEducation.setTag(educationContainerModel);
            llEducationContainer.addView(addViewEducation);

            ImageView imgRemoveEducation = (ImageView) addViewEducation.findViewById(R.id.imgRemoveDetail);
            imgRemoveEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) addViewEducation.getParent();
                    parent.removeView(addViewEducation);
                }
            });
            ImageView imgEditEducation = (ImageView) addViewEducation.findViewById(R.id.imgEditDetail);
            imgEditEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) addViewEducation.getParent();
                    parent.removeView(addViewEducation);
                    lblDPDegree.setText(((EducationContainerModel) addViewEducation.getTag()).getDegree());
                    lblDPCollegeName.setText(((EducationContainerModel) addViewEducation.getTag()).getCollegeName());
                    lblDPYear.setText(((EducationContainerModel) addViewEducation.getTag()).getYear());
                }
            });
        }
    }

    /**
     * Needs non-empty text and fewer than 10 qualification rows. The typed text becomes both the
     * row text and its String tag, and the field is cleared for the next entry.
     */
    private void addAdditionalQualificationView() {
        if (TextUtils.isEmpty(txtAddnlQualfcn.getText())) {
            showSmallToast("Enter additional qualification");
        } else {
            if (llQualificationContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 additional qualifications");
            } else {
                final View additionalQualificationView = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
                ((TextView) additionalQualificationView.findViewById(R.id.lblTextOut)).setText(txtAddnlQualfcn.getText().toString());
                additionalQualificationView.setTag(txtAddnlQualfcn.getText().toString());

                llQualificationContainer.addView(additionalQualificationView);
                txtAddnlQualfcn.setText("");
                // Focus goes back to the field so the next qualification can be typed straight
                // away.
                txtAddnlQualfcn.requestFocus();

                Button btnRemoveQualification = (Button) additionalQualificationView.findViewById(R.id.btnRemoveView);
                btnRemoveQualification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout parent = (LinearLayout) additionalQualificationView.getParent();
                        parent.removeView(additionalQualificationView);
                    }
                });
            }
        }
    }

    /**
     * Inflates row_item_add_view rather than row_single_line_container, so that layout must also
     * define lblTextOut and a Button btnRemoveView for the lookups and cast below.
     */
    public void addAdditionalQualificationView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> qualificaitonList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : qualificaitonList) {
            // Each loaded qualification uses description1 as both its displayed text and its tag.
            final View additionalQualificationView = getLayoutInflater().inflate(R.layout.row_item_add_view, null);
            ((TextView) additionalQualificationView.findViewById(R.id.lblTextOut)).setText(advanceInfoArray.getDescription1());
            additionalQualificationView.setTag(advanceInfoArray.getDescription1());

            llQualificationContainer.addView(additionalQualificationView);

            Button btnRemoveQualification = (Button) additionalQualificationView.findViewById(R.id.btnRemoveView);
            btnRemoveQualification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) additionalQualificationView.getParent();
                    parent.removeView(additionalQualificationView);
                }
            });
        }
    }

    /**
     * Same flow as addAdditionalQualificationView, for papers published: non-empty text, fewer
     * than 10 rows, the text stored as a String tag, then the field cleared and focused.
     */
    private void addPapersPublishedView() {
        if (TextUtils.isEmpty(txtPaperPublished.getText())) {
            showSmallToast("Enter papers published");
        } else {
            if (llPapersPublishedContainer.getChildCount() >= 10) {
                showSmallToast("You can add only 10 papers published");
            } else {
                final View papersPublishedView = getLayoutInflater().inflate(R.layout.row_single_line_container, null);
                ((TextView) papersPublishedView.findViewById(R.id.lblTextOut)).setText(txtPaperPublished.getText().toString());
                // The tag keeps the full typed text, which saveDetails sends as paperspublished at
                // the row's index.
                papersPublishedView.setTag(txtPaperPublished.getText().toString());

                llPapersPublishedContainer.addView(papersPublishedView);
                txtPaperPublished.setText("");
                txtPaperPublished.requestFocus();

                Button btnRemovePaper = (Button) papersPublishedView.findViewById(R.id.btnRemoveView);
                btnRemovePaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout parent = (LinearLayout) papersPublishedView.getParent();
                        parent.removeView(papersPublishedView);
                    }
                });
            }
        }
    }

    /**
     * Loaded paper rows also use row_item_add_view, like loaded qualification rows, with
     * description1 as their text and tag.
     */
    private void addPapersPublishedView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray> papersPublishedList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.AdvanceData.AdvanceInfoArray advanceInfoArray : papersPublishedList) {
            final View papersPublishedView = getLayoutInflater().inflate(R.layout.row_item_add_view, null);
            ((TextView) papersPublishedView.findViewById(R.id.lblTextOut)).setText(advanceInfoArray.getDescription1());
            papersPublishedView.setTag(advanceInfoArray.getDescription1());

            llPapersPublishedContainer.addView(papersPublishedView);

            Button btnRemovePaper = (Button) papersPublishedView.findViewById(R.id.btnRemoveView);
            btnRemovePaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout parent = (LinearLayout) papersPublishedView.getParent();
                    parent.removeView(papersPublishedView);
                }
            });
        }
    }

    /**
     * Checks in order: both fields filled, the number exactly 10 characters long, and fewer than
     * 20 rows, loaded ones included. For example "98765" is refused by the length check and
     * "9876543210" passes it. The row tag is a PatientContainerModel. No remove or edit listener
     * is set on patient rows in this code.
     */
    private void addPatientView() {
        if (TextUtils.isEmpty(txtPatientName.getText()) || TextUtils.isEmpty(txtPatientNumber.getText())) {
            showSmallToast("Enter patient details");
        } else {
            // The length is counted on the raw text, so spaces or symbols typed into the field
            // count toward the 10 characters.
            if (txtPatientNumber.getText().toString().length() != 10) {
                showSmallToast(getResources().getString(R.string.error_mobile_no_length));
            } else {
                if (llPatientContainer.getChildCount() >= 20) {
                    showSmallToast("You can add maximum 20 patients for reviews");
                } else {
                    View patientView = LayoutInflater.from(DetailedProfileActivity.this).inflate(R.layout.row_patient_container, null);
                    PatientContainerModel patientContainerModel = new PatientContainerModel();
                    patientContainerModel.setPatientName(txtPatientName.getText().toString());
                    patientContainerModel.setPatientPhoneNumber(txtPatientNumber.getText().toString());
                    // The tag holds the unformatted name; the " : " suffix is added only to the
                    // displayed label.
                    patientView.setTag(patientContainerModel);

                    ((TextView) patientView.findViewById(R.id.lblPatientName)).setText(txtPatientName.getText().toString() + " : ");
                    ((TextView) patientView.findViewById(R.id.lblPatientNumber)).setText(txtPatientNumber.getText().toString());

                    llPatientContainer.addView(patientView);
                    txtPatientName.setText("");
                    txtPatientNumber.setText("");
                    // Focus returns to the name field, ready for the next patient.
                    txtPatientName.requestFocus();
                }
            }
        }
    }

    /**
     * Builds patient rows from server data with no length check and no 20-row limit, tagging each
     * with a PatientContainerModel.
     */
    private void addPatientView(ArrayList<DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.PatientData> patientList) {
        for (DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData.PatientData patientData : patientList) {
            View patientView = LayoutInflater.from(DetailedProfileActivity.this).inflate(R.layout.row_patient_container, null);
            PatientContainerModel patientContainerModel = new PatientContainerModel();
            patientContainerModel.setPatientName(patientData.getPatientName());
            patientContainerModel.setPatientPhoneNumber(patientData.getPatientNumber());
            patientView.setTag(patientContainerModel);

            ((TextView) patientView.findViewById(R.id.lblPatientName)).setText(patientData.getPatientName() + " : ");
            ((TextView) patientView.findViewById(R.id.lblPatientNumber)).setText(patientData.getPatientNumber());

            llPatientContainer.addView(patientView);
        }
    }


    /**
     * Receives every dialog choice and routes it by listType to the matching input. listItem's
     * type depends on listType: a model object for the named lists and a plain String for every
     * year list, so a mismatched pairing would throw ClassCastException here. Only services and
     * specializations also set a tag, which their add buttons require. Unknown list types are
     * ignored.
     */
    @Override
    public void onDialogListItemClick(int listType, Object listItem) {
        switch (listType) {
            case ConstantValues.Commons.LIST_TYPE_SPECIALITY:
                lblSpecializations.setText(((SpecialityListModel.SpecialityModelResponse.SpecialityData) listItem).getName());
                // The name is stored as the tag too, because btnAddSpecialization checks the tag
                // and addSpecializationView copies it into the row.
                lblSpecializations.setTag(((SpecialityListModel.SpecialityModelResponse.SpecialityData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_DEGREE:
                lblDPDegree.setText(((DegreeListModel.DegreeModelResponse.QualificationData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_COUNSIL:
                lblDPRegCouncil.setText(((CouncilListModel.CouncilListResponse.CouncilData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_SERVICE:
                lblServicesOffered.setText(((ServicesListModel.ServicesListResponse.ServicesData) listItem).getName());
                // The same tag rule as for specializations: without this line, btnAddServices
                // refuses the pick.
                lblServicesOffered.setTag(((ServicesListModel.ServicesListResponse.ServicesData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_COLLEGE:
                lblDPCollegeName.setText(((CollegeListModel.CollegeListResponse.CollegeData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_MEMBERSHIP:
                lblMembership.setText(((MemberShipListModel.MembershipListResponse.MembershipData) listItem).getName());
                break;
            case ConstantValues.Commons.LIST_TYPE_CITY:
                lblDPCity.setText(((CityListModel.CityListModelResponse.CityData) listItem).getName());
                // The city label keeps the whole CityData item as its tag; only the text is read
                // by the add and save code shown here.
                lblDPCity.setTag(listItem);
                break;
            // Each year case must match the list type its YearRangeListDialog was opened with in
            // onClick; otherwise the year lands in the wrong label.
            case ConstantValues.Commons.LIST_TYPE_YEAR_EDUCATION:
                lblDPYear.setText((String) listItem);
                break;
            case ConstantValues.Commons.LIST_TYPE_YEAR_EXP_FROM:
                lblDPYearsFrom.setText((String) listItem);
                break;
            case ConstantValues.Commons.LIST_TYPE_YEAR_EXP_TO:
                lblDPYearsTo.setText((String) listItem);
                break;
            case ConstantValues.Commons.LIST_TYPE_YEAR_AWARD:
                lblDPAwardYear.setText((String) listItem);
                break;
            case ConstantValues.Commons.LIST_TYPE_YEAR_REG:
                lblDPRegYear.setText((String) listItem);
                break;
            default:
                break;
        }
    }

    /**
     * Handles both requests, told apart by the request code. The progress dialog is closed first
     * for any response. On save, status 1 sets RESULT_OK and finishes; on fetch, status 1 fills
     * the form. Status 0 shows the server's message as a toast. Any other status, a null response
     * or a null inner response does nothing further.
     */
    @Override
    public void onResponse(Object response, int type) {
        Methods.closeProgressDialog();
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_SAVE_ADVANCE_DOC_PROFILE) {
            if (response != null) {
                try {
                    // A failed cast or any other exception in this block is printed and reported
                    // with the generic web service error toast.
                    AddDoctorAdvanceDetailsModel addDetailsModel = (AddDoctorAdvanceDetailsModel) response;
                    if (addDetailsModel.getResponse() != null) {
                        // finish follows setResult so that the caller receives RESULT_OK once this
                        // activity closes.
                        if (addDetailsModel.getResponse().getStatus() == 1) {
                            DetailedProfileActivity.this.setResult(RESULT_OK);
                            DetailedProfileActivity.this.finish();
                        } else if (addDetailsModel.getResponse().getStatus() == 0) {
                            Log.e(TAG, "Error " + addDetailsModel.getResponse().getMessage());
                            showSmallToast(addDetailsModel.getResponse().getMessage());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), DetailedProfileActivity.this);
                }
            }
        } else if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_ADVANCE_DOC_PROFILE) {
            // The fetch result is handled the same way, but status 1 fills the form instead of
            // closing the screen.
            if (response != null) {
                try {
                    DoctorAdvanceDetailsModel advanceDetailsModel = (DoctorAdvanceDetailsModel) response;
                    if (advanceDetailsModel.getResponse() != null) {
                        if (advanceDetailsModel.getResponse().getStatus() == 1) {
                            // setDetailedProfile adds the loaded rows after any rows already
                            // present, since the containers are not cleared first.
                            setDetailedProfile(advanceDetailsModel.getResponse().getDoctorData());
                        } else if (advanceDetailsModel.getResponse().getStatus() == 0) {
                            Log.e(TAG, "Error " + advanceDetailsModel.getResponse().getMessage());
                            showSmallToast(advanceDetailsModel.getResponse().getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), DetailedProfileActivity.this);
                }
            }
        }
    }

    /**
     * Each section list is applied only when it is not null, so a missing section leaves its
     * container as it is. The patient list and the summary sit outside the advance-data check, so
     * they load even when that block is absent. Any exception, for example from a null doctorData,
     * is printed and stops the remaining sections.
     */
    private void setDetailedProfile(DoctorAdvanceDetailsModel.DoctorAdvanceDetailsModelResponse.DoctorData doctorData) {
        try {
            // The nine advance-data sections are applied in the same order in which saveDetails
            // sends them.
            if (doctorData.getDoctorAdvanceData() != null) {
                if (doctorData.getDoctorAdvanceData().getServicesList() != null) {
                    addServicesView(doctorData.getDoctorAdvanceData().getServicesList());
                }
                if (doctorData.getDoctorAdvanceData().getSpecializationsList() != null) {
                    addSpecializationView(doctorData.getDoctorAdvanceData().getSpecializationsList());
                }
                if (doctorData.getDoctorAdvanceData().getEducationList() != null) {
                    addEducationView(doctorData.getDoctorAdvanceData().getEducationList());
                }
                if (doctorData.getDoctorAdvanceData().getExperienceList() != null) {
                    addExperienceView(doctorData.getDoctorAdvanceData().getExperienceList());
                }
                if (doctorData.getDoctorAdvanceData().getAwardsAndRecognitionsList() != null) {
                    addAwards(doctorData.getDoctorAdvanceData().getAwardsAndRecognitionsList());
                }
                if (doctorData.getDoctorAdvanceData().getMembershipList() != null) {
                    addMembershipView(doctorData.getDoctorAdvanceData().getMembershipList());
                }
                if (doctorData.getDoctorAdvanceData().getRegistrationsList() != null) {
                    addRegistrationView(doctorData.getDoctorAdvanceData().getRegistrationsList());
                }
                if (doctorData.getDoctorAdvanceData().getQualificationsList() != null) {
                    addAdditionalQualificationView(doctorData.getDoctorAdvanceData().getQualificationsList());
                }
                if (doctorData.getDoctorAdvanceData().getPapersPublishedList() != null) {
                    addPapersPublishedView(doctorData.getDoctorAdvanceData().getPapersPublishedList());
                }
            }
            if (doctorData.getPatientList() != null) {
                addPatientView(doctorData.getPatientList());
            }
            // The summary is written last, so an exception in an earlier section leaves the
            // summary field unset.
            txtAboutPractice.setText(doctorData.getDoctorSummary());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    /**
     * Closes the progress dialog and logs the error message when there is one. No message is shown
     * to the user, and the entered rows stay in place, so the user can press save again.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    /**
     * The home (up) button goes through onBackPressed; the result of the super call is still
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
