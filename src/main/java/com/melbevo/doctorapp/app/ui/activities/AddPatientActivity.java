/*
 * Lets a user enter a patient's name, contact number, email, address, date of birth, gender,
 * clinic and an optional photo, then posts them as a new patient or as an update to an existing
 * one. Edit mode starts when patientEdit has put a PatientListData into the static field before
 * launch; initdata copies it into the form, keeps the id and clears the field. Pressing Add
 * validates the form, then either uploads the cropped photo first and chains to calladdpatientws
 * from the upload reply, or calls calladdpatientws directly. Every network reply arrives in
 * onResponse and is told apart by its request code. Photo capture or gallery pick, then crop, come
 * back one after the other through onActivityResult.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ClinicSpinnerWhiteAdapter;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.interfaces.PatientEditListener;
import com.melbevo.doctorapp.app.models.AddPatientModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.models.ImageUploadModel;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.models.PatientUpdate;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is itself the click, Volley reply, spinner and date listener, so every callback
 * below is routed by view id or request code rather than by separate listener objects.
 */
public class AddPatientActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {

    Bundle bundle;
    ImageView imgProfilePicAddAppointment;
    EditText edtAddress, edtContactNo,
            edtEmail, edtFirstName, edtLastName,
            edtReasonOfVisit;
    Spinner spnselectclinic, spnGender;
    TextView txtDateofAppointment, txtTimeofAppointment,
            txtDateofBirth;
    Button btnDateofAppointment,
            btnDateofBirth, btnAdd;
    ClinicListModel clinics;
    ClinicListData cliniclist;
    AddPatientModel addpatient;
    /**
     * Read from the launch extras in onCreate.
     */
    private boolean patientListEdit;
    private int selectedDOBDay;
    private int selectedDOBMonth;
    private int selectedDOBYear;
    private int selectedHour, selectedMinute;
    private Uri cameraImageUri, galleryImageUri;
    private String dob;
    private Uri croppedImageUri = null;
    /**
     * 100dp converted to pixels in initdata; imageResizer uses it as the target width and height
     * when it decodes a photo.
     */
    private int dip100 = 0;
    private File filePath;
    private Bitmap mBitmap;
    private String ampm;
    private String age;
    /**
     * Set to true by the date of birth button; onDateSet writes the picked date into the form only
     * when it is true, and it is saved across recreation.
     */
    private boolean flag;
    private String clinic_id;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Index 0 is a placeholder; calladdpatientws checks for its text, and initdata relies on Male
     * being index 1 and Female index 2.
     */
    private String[] gender = {"Select Gender", "Male", "Female"};
    ClinicSpinnerWhiteAdapter clinicListSpinnerAdapter;
    /**
     * Static hand-off slot for edit mode: patientEdit fills it before the activity starts, and
     * initdata reads it once and then sets it back to null.
     */
    public static PatientListData patientListData;
    /**
     * Kept as a field, not a local, so the image URL that the upload reply puts here is still
     * present when calladdpatientws adds the other keys and sends the map.
     */
    public HashMap<String, String> params = new HashMap<>();
    private boolean isUpdate = false;
    /**
     * Empty for a new patient; edit mode sets it from the patient's id, and it is sent as
     * patient_id in both add and update requests.
     */
    private String strPatientID = "";
    OnClinicSelected clinicSelectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);

        // The title is chosen before initdata runs, because initdata clears patientListData once
        // it has copied it.
        if (patientListData == null)
            getSupportActionBar().setTitle(R.string.action_add_patient);
        else
            getSupportActionBar().setTitle(R.string.title_activity_patient_edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new
                ColorDrawable(getResources().getColor(R.color.color_nav_default)));

        bundle = getIntent().getExtras();
        if (bundle != null) {
            patientListEdit = bundle.getBoolean("patient_list_edit");
        }
        // extras repeats the bundle that was read just above.
        Bundle extras = getIntent().getExtras();
        initdata();
        if (savedInstanceState != null) {
            // initdata has cleared patientListData, so a recreated screen takes the edit mode,
            // the patient id and the date of birth from the saved state, and flag, so a date
            // dialog left open across a rotation still fills the date of birth.
            isUpdate = savedInstanceState.getBoolean("isUpdate");
            flag = savedInstanceState.getBoolean("flag");
            strPatientID = savedInstanceState.getString("strPatientID");
            dob = savedInstanceState.getString("dob");
            txtDateofBirth.setText(dob);
            if (isUpdate) {
                getSupportActionBar().setTitle(R.string.title_activity_patient_edit_profile);
                btnAdd.setText("SAVE");
            }
        }

    }

    /**
     * Saves only the values that initdata cannot rebuild after recreation, because patientListData
     * has already been cleared by then.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isUpdate", isUpdate);
        outState.putString("strPatientID", strPatientID);
        outState.putString("dob", dob);
        outState.putBoolean("flag", flag);
    }

    /**
     * Binds the views, sets up the gender spinner, wires the listeners and starts the clinic list
     * request. In edit mode it then fills the form from patientListData. It must run after
     * setContentView, and before onCreate restores saved state, which may overwrite
     * txtDateofBirth.
     */
    public void initdata() {
        dip100 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
                .getDisplayMetrics());

        txtDateofBirth = (TextView) findViewById(R.id.txtDateofBirth);
        imgProfilePicAddAppointment = (ImageView) findViewById(R.id.imgProfilePicAddAppointment);
        spnselectclinic = (Spinner) findViewById(R.id.spnselectclinic);
        btnDateofBirth = (Button) findViewById(R.id.btnDateofBirth);
        btnAdd = (Button) findViewById(R.id.btn_add);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);

        spnGender = (Spinner) findViewById(R.id.spnGender);

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_layout, gender);

        spnGender.setAdapter(genderAdapter);
        // A searchName extra prefills the name field, so a caller can carry over text the user had
        // been searching for.
        if (bundle != null) {
            if (bundle.containsKey("searchName"))
                edtFirstName.setText(getIntent().getStringExtra("searchName"));
        }

        spnGender.setOnItemSelectedListener(this);

        btnAdd.setOnClickListener(this);
        imgProfilePicAddAppointment.setOnClickListener(this);
        btnDateofBirth.setOnClickListener(this);
        fetchClinic();
        // Edit mode: the button becomes SAVE and isUpdate routes the later request to the update
        // URL.
        if (patientListData != null) {
            btnAdd.setText("SAVE");
            isUpdate = true;
            edtFirstName.setText(patientListData.getPatientname());
            edtContactNo.setText(patientListData.getPatientcontact());
            edtEmail.setText(patientListData.getPatientemail());
            txtDateofBirth.setText(patientListData.getPatientdob());
            edtAddress.setText(patientListData.getPatientaddress());
            // Only an image path ending in JPEG is loaded from the patient record; any other value
            // shows the clip_art drawable instead.
            if (patientListData.getPatientimage().endsWith("JPEG"))
                Picasso.with(this).load(patientListData.getPatientimage()).resizeDimen(R.dimen.my_profile_img_width, R.dimen.my_profile_img_width).centerCrop().placeholder(R.drawable.my_profile_blank_pic).error(R.drawable.my_profile_blank_pic).into(imgProfilePicAddAppointment);
            else
                Picasso.with(this).load(R.drawable.clip_art).resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height).centerCrop().into(imgProfilePicAddAppointment);


            dob = patientListData.getPatientdob();
            // Only "M" (ignoring case) selects Male; any other stored value, including an empty
            // one, selects Female.
            if (patientListData.getPatientgender().equalsIgnoreCase("M"))
                spnGender.setSelection(1);
            else
                spnGender.setSelection(2);

            strPatientID = String.valueOf(patientListData.getPatientid());
            // Cleared so that a later launch of this screen opens in add mode unless patientEdit
            // is called again.
            patientListData = null;
        }
    }

    /**
     * Must be called before the activity is started; the listener's result is cast to
     * PatientListData, so any other type throws ClassCastException here.
     */
    public static void patientEdit(PatientEditListener patientEdit) {
        patientListData = (PatientListData) patientEdit.patientEdit();
    }

    /**
     * Uses the doctor_id from preferences and passes this activity as both reply listeners; the
     * clinic list fills spnselectclinic in onResponse's RC_CLINIC_LIST branch. When offline, only
     * an alert is shown and the clinic spinner stays empty.
     */
    private void fetchClinic() {
        if (NetworkHelper.isOnline(this)) {
            fetchAllClinicWs(getHelper().getString("doctor_id"), this, this);
        } else {
            AlertHelper.Alert(getString(R.string.check_internet), this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // With a cropped photo, the upload runs first and its success reply calls
                // calladdpatientws. Without one, the patient request is sent at once.
                if (validatefields()) {
                    if (croppedImageUri != null)
                        callProfilePicUploadWS(croppedImageUri.getPath());
                    else
                        calladdpatientws();
                }
                break;
            case R.id.imgProfilePicAddAppointment:
                openPicSelectionDialog();
                break;
            case R.id.btnDateofBirth:
                flag = true;
                openDateselectionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: name, contact
     * number, clinic, then contact length. It returns true only when the contact text is exactly
     * 10 characters long. For example, 9 or 11 characters fail the combined <= 10 and >= 10 test
     * and show the phone_short toast.
     */
    public boolean validatefields() {
        if (edtFirstName.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.enter_first_name),
                    AddPatientActivity.this);
        } else if (edtContactNo.getText().toString().trim().isEmpty()) {
            Methods.toastShort(getResources().getString(R.string.enter_phone),
                    AddPatientActivity.this);
        } else if (spnselectclinic.getSelectedItem() == null) {
            // The selected item is null while the clinic list has not arrived or came back empty.
            Methods.toastShort("Please select the clinic.", AddPatientActivity.this);
        } else if (edtContactNo.getText().toString().length() <= 10 &&
                edtContactNo.getText().toString().length() >= 10) {
            // Fields holding only whitespace are reset to empty text, so the request carries ""
            // rather than blanks.
            if (edtEmail.getText().toString().trim().isEmpty())
                edtEmail.setText("");
            if (txtDateofBirth.getText().toString().trim().isEmpty())
                txtDateofBirth.setText("");
            if (edtAddress.getText().toString().trim().isEmpty())
                edtAddress.setText("");
            Log.e("TAG", "Returning from validations.");
            return true;
        } else {
            Methods.toastShort(getResources().getString(R.string.phone_short),
                    AddPatientActivity.this);
        }

        return false;

    }

    /**
     * Copies the form into the shared params map and posts it to the add URL, or to the update URL
     * when isUpdate is set. Both requests have a 30-second timeout and 3 retries, and both replies
     * go to onResponse.
     */
    private void calladdpatientws() {
        // validatefields has checked that the clinic spinner holds the list from fetchClinic.
        String clinic = ((ClinicListData) spnselectclinic.getSelectedItem()).getName();
        params.put("doctor_id", getHelper().getString("doctor_id"));
        params.put("clinic_id", ((ClinicListData) spnselectclinic.getSelectedItem()).getId());
        params.put("patient_name", edtFirstName.getText().toString());
        params.put("patient_address", edtAddress.getText().toString());
        params.put("patient_id", strPatientID);
        // The date is parsed from the dob field, not from the text view. dob is set by onDateSet,
        // by edit mode or by restored state. On a ParseException the patient_dob key is left as it
        // was, which is absent on a first call because params is only ever added to.
        if (!TextUtils.isEmpty(txtDateofBirth.getText().toString())) {
            try {
                params.put("patient_dob", DateUtils.convert(dob, "dd-MM-yyyy", "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            params.put("patient_dob", "");
        }

        params.put("patient_email", edtEmail.getText().toString());
        if (spnGender.getSelectedItem().toString().equals("Select Gender")) {
            Log.e("gender patient", "not selected");
            params.put("patient_gender", "");
        } else {
            Log.e("gender patient", "selected");
            // The first letter of the spinner text gives "M" or "F", the same code that initdata
            // reads back.
            params.put("patient_gender", spnGender.getSelectedItem().toString().substring(0, 1));
        }
        params.put("patient_contact_no", edtContactNo.getText().toString());


        if (NetworkHelper.isOnline(AddPatientActivity.this)) {
            if (!isUpdate) {
                EntityRequest<AddPatientModel> addPatientRequest = new EntityRequest<AddPatientModel>(Request.Method.POST,
                        ConstantValues.WebServices.AddPatientWs.WEB_SERVICE_URL,
                        this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_PATIENT, AddPatientModel.class);

                addPatientRequest.setParams(params);
                addPatientRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                Methods.showProgressDialog(this);

                VollyRequest.getRequestQueue(this).add(addPatientRequest);

            } else {

                EntityRequest<PatientUpdate> editPatientRequest = new
                        EntityRequest<PatientUpdate>(Request.Method.POST, ConstantValues.WebServices.AddPatientWs.WEB_SERVICE_URL_UPDATE,
                        this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_UPDATE, PatientUpdate.class);
                editPatientRequest.setParams(params);
                editPatientRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                Methods.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(editPatientRequest);
            }

            Log.d("Volley Request:", "patient added in Queue " + Methods.logRequest(params));
            Log.d("Volley Request:", "Add Patient Request added in Queue");

        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }
    }

    /**
     * Sends the photo at uri as a base64 string with a name stamped with the current time, for
     * example Patient_Profile_Picture_20200101_093000.JPEG. The JPEG ending is the suffix that
     * initdata later looks for before loading a stored image. The reply is handled under
     * RC_UPLOAD_PIC.
     */
    private void callProfilePicUploadWS(String uri) {

        Map<String, String> paramList = new HashMap<>();
        paramList.put("base64_image", Methods.imageUriToString(uri));
        paramList.put("image_name", "Patient_Profile_Picture_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".JPEG");

        Log.d("UploadProfilePic WS", Methods.logRequest(paramList).toString());

        if (NetworkHelper.isOnline(AddPatientActivity.this)) {

            EntityRequest<ImageUploadModel> imageUploadRequest = new EntityRequest<ImageUploadModel>(Request.Method.POST
                    , ConstantValues.WebServices.ImageUploadWebService.WEB_SERVICE_URL
                    , this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC, ImageUploadModel.class);

            imageUploadRequest.setParams(paramList);
            imageUploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            Methods.showProgressDialog(this);
            VollyRequest.getRequestQueue(AddPatientActivity.this).add(imageUploadRequest);
            Log.d("Volley Request:", "Image upload Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", this);
        }
    }

    /**
     * The date of birth picker is a DialogFragment, so the framework can rebuild it after
     * recreation; its result still reaches onDateSet.
     */
    private void openDateselectionDialog() {
        DialogFragment dialogFragment = new Datepickerfragment();
        dialogFragment.show(getFragmentManager(), "DateSelector");
    }


    /**
     * Public and static so that the framework can recreate it without an outer instance. It opens
     * on today's date and casts its host activity to OnDateSetListener, so it only works when
     * shown from an activity that implements that interface, as this one does.
     */
    public static class Datepickerfragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            // the hosting activity receives the picked date
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }

    }

    /**
     * monthOfYear is zero-based, so March arrives as 2 and is stored as 3. The day and month go
     * through DateUtils.getZeroFormatted and are joined with dashes in day-month-year order,
     * matching the dd-MM-yyyy pattern that calladdpatientws parses.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.selectedDOBDay = dayOfMonth;
        this.selectedDOBMonth = monthOfYear + 1;
        this.selectedDOBYear = year;

        dob = new StringBuilder().append(DateUtils.getZeroFormatted(selectedDOBDay)).append("-")
                .append(DateUtils.getZeroFormatted(selectedDOBMonth)).append("-")
                .append(selectedDOBYear).toString();

        Log.e("datesetlistener", "entered : " + dob);
        // dob is updated on every call, but the visible date changes only after the date button
        // has set flag.
        if (flag) {
            agecalc(year);
            Log.e("if", "entered : " + dob);
            txtDateofBirth.setText(dob);
            txtDateofBirth.setTag(dob);
        }


    }

    /**
     * Age is only the difference in calendar years; month and day are ignored. A birth year 30
     * below the current year gives "30" whatever the birth month. The result is kept in the age
     * field.
     */
    public String agecalc(int year) {
        Calendar c = Calendar.getInstance();
        int currentdate = c.get(Calendar.YEAR);
        int age = currentdate - year;
        Log.e("agE", "" + age);
        this.age = "" + age;
        return this.age;
    }

    /**
     * Take Photo first sets a new output file through setImageUri; both choices then lead to
     * performCrop from onActivityResult. Cancel and an outside tap only dismiss the dialog.
     */
    private void openPicSelectionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Picture");
        final String[] selectPictureArray = new String[]{"Take Photo", "Choose From Gallery", "Cancel"};
        ArrayAdapter<String> pictureOptionsAdapter = new ArrayAdapter<>(this, R
                .layout.row_select_pic_dialog, selectPictureArray);
        builder.setSingleChoiceItems(pictureOptionsAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectPictureArray[which].equals("Take Photo")) {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(takePhotoIntent, ConstantValues.Commons.REQUEST_CODE_CAMERA);
                } else if (selectPictureArray[which].equals("Choose From Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, ConstantValues.Commons.REQUEST_CODE_GALLERY);
                }
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Photo flow: the camera or gallery result starts the crop, and the crop result is saved to a
     * file whose Uri becomes croppedImageUri for the next Add. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstantValues.Commons.REQUEST_CODE_CAMERA:
                    try {
                        // filePath is set only by setImageUri. If it is null, getAbsolutePath
                        // throws, the catch swallows the exception and no crop starts.
                        if (getImagePath1().getAbsolutePath() != null) {
                            performCrop(cameraImageUri, "camera");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ConstantValues.Commons.REQUEST_CODE_GALLERY:
                    if (data != null && resultCode == RESULT_OK) {
                        galleryImageUri = data.getData();
                        try {
                            performCrop(galleryImageUri, "gallery");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ConstantValues.Commons.REQUEST_PICTURE_CROP:
                    if (data != null && resultCode == RESULT_OK) {
                        // The crop was started with return-data true, so the cropped bitmap comes
                        // back inline under the "data" extra rather than as a file.
                        Bitmap bmp = data.getExtras().getParcelable("data");
                        croppedImageUri = Methods.storeImagePatient(bmp);
                        Log.d("Uri", "croppedImageUri :" + croppedImageUri);
                        imgProfilePicAddAppointment.setImageURI(croppedImageUri);
                        imgProfilePicAddAppointment.invalidate();
                    }
                    break;
                // Passes RESULT_OK on to this activity's own caller and closes the screen.
                case ConstantValues.Commons.REQUEST_CODE_DETAILED_PROFILE:
                    setResult(RESULT_OK);
                    finish();

            }
        }
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to 128 by 128 pixels. When no app handles the
     * crop action, imageResizer makes its own square from the source instead. That path sets only
     * the image view, not croppedImageUri, so Add then sends the patient without an image upload.
     */
    private void performCrop(Uri picUri, String imageType) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, ConstantValues.Commons.REQUEST_PICTURE_CROP);

        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            imageResizer(imageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the camera file or the gallery image at about dip100 square, then cuts the largest
     * centred square. For example, a 200x120 bitmap gives x = 100 - 60 = 40, y = 0 and a 120x120
     * square; a 120x200 bitmap gives x = 0 and y = 40. Any imageType other than camera or gallery
     * leaves bitMapToSet null.
     */
    private void imageResizer(String imageType) {
        Bitmap bitMapToSet = null;
        if (imageType.equals("camera")) {
            bitMapToSet = Methods.decodeSampledBitmapFromPath(getImagePath1().getAbsolutePath(), dip100, dip100);
        } else if (imageType.equals("gallery")) {
            bitMapToSet = Methods.decodeSampledBitmapFromPath(Methods.getRealPathFromURI(AddPatientActivity.this, galleryImageUri), dip100, dip100);
        }

        if (bitMapToSet.getWidth() >= bitMapToSet.getHeight()) {
            mBitmap = Bitmap.createBitmap(bitMapToSet, bitMapToSet.getWidth() / 2
                    - bitMapToSet.getHeight() / 2, 0, bitMapToSet.getHeight(), bitMapToSet.getHeight());

        } else {
            mBitmap = Bitmap.createBitmap(bitMapToSet, 0, bitMapToSet.getHeight() / 2
                    - bitMapToSet.getWidth() / 2, bitMapToSet.getWidth(), bitMapToSet.getWidth());
        }
        // createBitmap has already produced mBitmap, so the source bitmap is released here,
        // unless createBitmap handed back the source itself (an immutable square source).
        if (mBitmap != bitMapToSet)
            bitMapToSet.recycle();
        imgProfilePicAddAppointment.setImageBitmap(mBitmap);
    }

    /**
     * Names the file by the current time in milliseconds under DCIM/Camera on external storage. It
     * keeps both the Uri, later passed to performCrop, and the File, read back by getImagePath1
     * after the camera returns.
     */
    public Uri setImageUri() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/" + (new Date()).getTime() + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        filePath = file;
        return cameraImageUri;
    }

    public File getImagePath1() {
        return filePath;
    }

    /**
     * Closes the progress dialog first for every reply, then branches on the request code. A
     * failed add (status 0) therefore just leaves the form open with no message.
     */
    @Override
    public void onResponse(Object response, int type) {
        Methods.closeProgressDialog();
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST) {
            try {
                clinics = (ClinicListModel) response;
                // Without clinic data the screen closes, since a patient cannot be saved without a
                // clinic. The spinner listener is attached only after the adapter is set.
                if (clinics != null && clinics.getResponse() != null && clinics.getResponse().getClinicListData() != null) {
                    clinicListSpinnerAdapter = new ClinicSpinnerWhiteAdapter(this,
                            android.R.layout.simple_spinner_item, clinics.getResponse().getClinicListData());
                    spnselectclinic.setAdapter(clinicListSpinnerAdapter);
                    spnselectclinic.setOnItemSelectedListener(this);
                } else
                    finish();
            } catch (Exception e) {
                Logger.d("ERR", e.toString());
            }
        } else if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_ADD_PATIENT) {
            this.addpatient = (AddPatientModel) response;
            if (this.addpatient != null && this.addpatient.getResponse() != null &&
                    this.addpatient.getResponse().getStatus() != 0) {

                Methods.toastShort("Add Patient Sucessfuly", this);
                // A caller that passed request_code ADD_PATIENTS_RETURN gets the new patient_id
                // back as a result. Any other request_code finishes with no result. With no
                // request_code, or no extras at all, the patient list is opened instead.
                if (bundle != null && bundle.containsKey("request_code")) {
                    // caller expects the new patient's id back
                    if (bundle.getInt("request_code") == ConstantValues.Commons.ADD_PATIENTS_RETURN) {
                        Intent intent = new Intent();
                        intent.putExtra("patient_id", this.addpatient.getResponse().getPatientId());
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    Intent i = new Intent(this, PatientListingActivity.class);
                    startActivity(i);
                }

                finish();
            }

        } else if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_UPLOAD_PIC) {

            if (response != null) {


                Log.d("Image Upload Response", "" + response);

                final ImageUploadModel imageUploadModel = (ImageUploadModel) response;

                if (imageUploadModel.getResponse() != null) {

                    // On status 1, the returned URL is added to params as image and the patient
                    // request follows. On status 0, the server message is shown and nothing else
                    // is sent.
                    if (imageUploadModel.getResponse().getStatus() == 1) {

                        Log.e("image data", imageUploadModel.getResponse().getImageUrl());
                        params.put("image", imageUploadModel.getResponse().getImageUrl());
                        calladdpatientws();

                    } else if (imageUploadModel.getResponse().getStatus() == 0) {
                        Log.d("Image Upload Response", imageUploadModel.getResponse().getMessage());
                        Methods.toastLong(imageUploadModel.getResponse().getMessage(), this);
                    }
                }
            }

        } else if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_UPDATE) {

            if (response != null) {

                PatientUpdate patientUpdate = (PatientUpdate) response;
                Log.d("Response update", "" + patientUpdate.getResponse().getStatus());

                // The update reply carries its status as a string, so "1" is compared as text,
                // unlike the numeric status in the add and upload replies.
                if (patientUpdate.getResponse().getStatus().equalsIgnoreCase("1")) {
                    Intent i = new Intent(this, PatientListingActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Methods.toastLong(patientUpdate.getResponse().getMessage(), this);
                }

            }

        }
    }

    /**
     * Only closes the progress dialog; the form stays as it was so the user can press the button
     * again.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        Methods.closeProgressDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("DATA", "called");
        switch (parent.getId()) {
            case R.id.spnselectclinic:
                // Guarded by clinics, which is set before the adapter is attached in onResponse.
                if (clinics != null && position <= clinics.getResponse().getClinicCount()) {
                    Log.d("DATA", "called");
                    spnselectclinic.setSelection(position);
                    cliniclist = (ClinicListData) parent.getItemAtPosition(position);
                }
                break;
            case R.id.spnGender:
                spnGender.setSelection(position);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
