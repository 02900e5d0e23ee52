/*
 * A screen that adds a new medical report image or edits an existing one, with its category, date,
 * title and notes, and posts it to a web service. In edit mode, onCreateView reads the arguments
 * and initViews fills the form and sets croppedImageUri from the stored thumbnail. In add mode,
 * croppedImageUri is set only after the user takes or picks a picture and the crop activity
 * returns. Camera, gallery and crop results all come back through onActivityResult and share the
 * image Uri fields. Save is ignored until croppedImageUri is set; it then calls UpdateData or
 * saveData based on isEdit. Both methods send a Volley POST whose replies come back to onResponse
 * or onErrorResponse.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.AddNewReportPojoModel;
import com.melbevo.doctorapp.app.ui.activities.ActivityMedicalRecordHome;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.models.EditReportPojoResponseModel;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * It must be hosted by ActivityMedicalRecordHome, which the
 * code casts to. It adds or edits a report image with its category, date, title and notes, and it
 * is the Volley listener for both the add and the edit requests.
 */
public class AddNewReportFragment extends BaseFragment implements
        View.OnClickListener, Response.ErrorListener, Response.Listener {

    private static final String TAG = AddNewReportFragment.class.getSimpleName();
    private TextView mtxtDateofAddReport;
    private Button mbtnDate;

    private Button mbtnSave, mbtnCamera, mbtnCancel;
    private Button mBtnFileManager;
    protected String strTime;
    private int selectedMinute;
    private int selectedHour;
    private int selectedDOBDay;
    private int selectedDOBMonth;
    private int selectedDOBYear;
    private ImageView mImgProfilePicAddReport;
    /**
     * Set by setImageUri before the camera starts; the camera result branch hands this Uri to the
     * crop step.
     */
    private Uri cameraImageUri;
    /**
     * Holds the picked gallery item so that both performCrop and the imageResizer fallback can
     * read it after the gallery returns.
     */
    private Uri galleryImageUri;
    /**
     * Save does nothing while this is null; it is set from the edit thumbnail or from the stored
     * crop result, and its path is read for the base64 upload.
     */
    private Uri croppedImageUri = null;

    private Bitmap mBitmap;
    private int dip100 = 0;
    private EditText medtTestResult, medtNotes;
    private File filePath;

    private Spinner spCategory;
    /**
     * Array order fixes the spinner positions and the indexes returned by getPosition, so the edit
     * form can only preselect one of these three labels.
     */
    private String[] Category = {"Prescription", "X RAY", "Lab Report"};
    int position;
    private boolean flag;

    private TextView mtxtFileName;

    /**
     * Chooses UpdateData over saveData on Save; it stays false unless the arguments carry a true
     * "isEdit".
     */
    private boolean isEdit;

    private ViewReportFileDataModel viewReportFileDataModel;

    String image_path;
    Bundle bundle;
    String filename = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.fragment_add_new_report, container, false);

        // The cast throws if the host is any other activity, and it runs before the arguments are
        // checked, in both add and edit mode.
        Bundle bundle = getArguments();
        ((ActivityMedicalRecordHome) getActivity()).setViewReportFileDataModel(null);
        // Any arguments bundle switches the title to edit, but Bundle.getBoolean returns false for
        // a missing key, so without "isEdit" the form still saves as a new report.
        if (bundle != null) {

            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Edit Report");
            viewReportFileDataModel = (ViewReportFileDataModel) getArguments().getSerializable("editData");
            isEdit = getArguments().getBoolean("isEdit");


        } else {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Add New Report");

        }

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        mtxtDateofAddReport = (TextView) view
                .findViewById(R.id.txtDateofAddReport);
        mbtnDate = (Button) view.findViewById(R.id.btnDate);
        mImgProfilePicAddReport = (ImageView) view.findViewById(R.id.imgProfilePicAddReport);
        medtTestResult = (EditText) view.findViewById(R.id.edtTestResult);
        medtNotes = (EditText) view.findViewById(R.id.edtNotes);
        mbtnCamera = (Button) view.findViewById(R.id.btnCameraGalary);
        mBtnFileManager = (Button) view.findViewById(R.id.btnFileManager);
        mtxtFileName = (TextView) view.findViewById(R.id.txtFileName);

        spCategory = (Spinner) view.findViewById(R.id.spnselectcategory);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item_layout, Category);

        spCategory.setAdapter(categoryAdapter);


        mbtnSave = (Button) view.findViewById(R.id.btnSave);

        // Only set in edit mode; the form is filled from the stored report so the user can save
        // changes without choosing a new image.
        if (viewReportFileDataModel != null) {

            mbtnSave.setText("SAVE");
            spCategory.setSelection(getPosition(viewReportFileDataModel.getReport_type()));
            mtxtDateofAddReport.setText(viewReportFileDataModel.getReport_date());
            medtTestResult.setText(viewReportFileDataModel.getTitle());
            medtNotes.setText(viewReportFileDataModel.getNotes());
            image_path = viewReportFileDataModel.getFile_thumbnail();

            // Keeps the text after the last slash, e.g. "files/scan.jpg" gives "scan.jpg"; with no
            // slash, lastIndexOf returns -1 and the whole string is kept.
            filename = image_path.substring(image_path.lastIndexOf("/") + 1);
            mtxtFileName.setText(filename);

            // Seeding the crop Uri with the stored thumbnail lets Save pass its null check in edit
            // mode; UpdateData later uploads from this Uri's path.
            croppedImageUri = Uri.parse(viewReportFileDataModel.getFile_thumbnail());
            // The thumbnail path goes through Methods.getMappedImageUrl before loading, and the
            // result is resized to a square of the profile image width, center-cropped, with the
            // blank picture shown while loading and on failure.
            Picasso.with(getActivity()).load(Methods.getMappedImageUrl(viewReportFileDataModel.getFile_thumbnail())).resizeDimen(R.dimen.my_profile_img_width, R.dimen.my_profile_img_width).centerCrop()
                    .placeholder(R.drawable.my_profile_blank_pic)
                    .error(R.drawable.my_profile_blank_pic).into(mImgProfilePicAddReport);

        }
        mbtnCancel = (Button) view.findViewById(R.id.btnCancel);

        mbtnDate.setOnClickListener(this);

        mbtnCamera.setOnClickListener(this);

        mBtnFileManager.setOnClickListener(this);
        mBtnFileManager.setVisibility(View.GONE);

        mbtnCancel.setOnClickListener(this);
        mbtnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case matches a button ID wired in initViews; the file manager button is hidden
        // there, so it never reaches this switch.
        switch (v.getId()) {
            case R.id.btnDate:
                flag = true;
                openDateselectionDialog();

                String path = setImageUri().getPath();
                String filename = path.substring(path.lastIndexOf("/") + 1);
                mtxtFileName.setText(filename);

                break;

            case R.id.btnCameraGalary:
                getImageFromGallaryCamera();
                break;

            case R.id.btnSave:
                // The else belongs to the inner if, so with no image Uri the Save tap is silently
                // ignored and neither request is sent.
                if (croppedImageUri != null)
                    if (isEdit)
                        UpdateData();
                    else
                        saveData();
                break;

            case R.id.btnCancel:
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

        }
    }


    private void openDateselectionDialog() {

        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getActivity().getFragmentManager(), "DatePicker");
    }


    /**
     * The dialog opens on the current hour and minute in 24-hour mode, and the picked time is
     * written to txtTime later, from the listener.
     */
    public String getTime(final TextView txtTime) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker,
                                          int selectedHour, int selectedMinute) {
                        // The values are joined without zero padding, so 9 hours 5 minutes shows
                        // as "9:5".
                        txtTime.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);

        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
        return strTime;
    }

    public void getImageFromFileManager() {

    }

    public void getImageFromGallaryCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Picture");
        final String[] selectPictureArray = {"Take Photo",
                "Choose From Gallery", "Cancel"};

        ArrayAdapter<String> pictureOptionsAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.row_select_pic_dialog,
                selectPictureArray);

        // Item 0 is preselected, and a tap acts at once; there is no confirm button, and "Cancel"
        // only reaches the dismiss call.
        builder.setSingleChoiceItems(pictureOptionsAdapter, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The branches compare against the label strings in selectPictureArray, so
                        // renaming an entry there without changing this check stops that option
                        // from working.
                        if (selectPictureArray[which].equals("Take Photo")) {
                            Intent takePhotoIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the photo to the file chosen by
                            // setImageUri, so the result intent carries no image and the camera
                            // case reads cameraImageUri and filePath instead.
                            takePhotoIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    setImageUri());
                            startActivityForResult(takePhotoIntent, ConstantValues.Commons.REQUEST_CODE_CAMERA);
                        } else if (selectPictureArray[which]
                                .equals("Choose From Gallery")) {

                            // A pick from the external images store returns a content Uri in the
                            // result's data, which the gallery case reads.
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, ConstantValues.Commons.REQUEST_CODE_GALLERY);
                        }

                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    // 1010: camera capture, 1020: gallery pick, 1030: crop result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results from any of the three activities are dropped here, leaving
        // the previous image state unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case ConstantValues.Commons.REQUEST_CODE_CAMERA:

                    try {


                        // The capture is read from the file set up when the camera intent was
                        // built, so setImageUri must not run again between launching the camera
                        // and this result.
                        if (getImagePath1().getAbsolutePath() != null) {
                            performCrop(cameraImageUri, "camera");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case ConstantValues.Commons.REQUEST_CODE_GALLERY:

                    if (data != null) {

                        if (resultCode == Activity.RESULT_OK) {

                            // Stored in a field, not passed along alone, because imageResizer
                            // reads it if the crop activity is missing.
                            galleryImageUri = data.getData();

                            try {

                                performCrop(galleryImageUri, "gallery");

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case ConstantValues.Commons.REQUEST_PICTURE_CROP:
                    if (data != null) {
                        if (resultCode == Activity.RESULT_OK) {

                            // The crop intent asked for return-data, so the 128 by 128 bitmap
                            // arrives in the "data" extra instead of as a file.
                            Bitmap bmp = data.getExtras().getParcelable("data");
                            // Methods.storeImagePatient turns the bitmap into a Uri; only this
                            // branch sets croppedImageUri for a new report, and that is what
                            // enables Save.
                            croppedImageUri = Methods.storeImagePatient(bmp);
                            Log.d("Uri", "croppedImageUri :" + croppedImageUri);

                            mImgProfilePicAddReport.setImageURI(croppedImageUri);
                            mImgProfilePicAddReport.invalidate();


                        }

                    }
                    break;

                default:
                    break;
            }
        }

    }


    private void performCrop(Uri picUri, String imageType) {
        // imageType is passed only so the fallback knows whether to decode the camera file or the
        // gallery Uri; exceptions other than a missing crop activity are just printed.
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
        catch (ActivityNotFoundException e) {
            // fall back to a square center crop done in-app
            imageResizer(imageType);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Decodes the chosen source and cuts the largest centered square from it, then shows that
     * square in the preview; it sets mBitmap but leaves croppedImageUri as it is.
     */
    private void imageResizer(String imageType) {
        Bitmap bitMapToSet = null;

        if (imageType.equals("camera")) {

            bitMapToSet = Methods.decodeSampledBitmapFromPath(getImagePath1().getAbsolutePath(), dip100, dip100);
        } else if (imageType.equals("gallery")) {

            bitMapToSet = Methods.decodeSampledBitmapFromPath(Methods.getRealPathFromURI(getActivity(), galleryImageUri), dip100, dip100);
        }

        // Wide or square images keep their full height and are trimmed left and right; tall images
        // keep their full width and are trimmed top and bottom.
        if (bitMapToSet.getWidth() >= bitMapToSet.getHeight()) {

            // For a 400 by 300 bitmap the x offset is 400/2 - 300/2 = 50, giving a 300 by 300
            // square from x 50 to 350.
            mBitmap = Bitmap.createBitmap(
                    bitMapToSet,
                    bitMapToSet.getWidth() / 2 - bitMapToSet.getHeight() / 2,
                    0,
                    bitMapToSet.getHeight(),
                    bitMapToSet.getHeight()
            );

        } else {

            // For a 300 by 400 bitmap the y offset is 400/2 - 300/2 = 50, giving a 300 by 300
            // square from y 50 to 350.
            mBitmap = Bitmap.createBitmap(
                    bitMapToSet,
                    0,
                    bitMapToSet.getHeight() / 2 - bitMapToSet.getWidth() / 2,
                    bitMapToSet.getWidth(),
                    bitMapToSet.getWidth()
            );
        }

        // The source is recycled only after createBitmap has made the square, and mBitmap is what
        // the view shows.
        bitMapToSet.recycle();
        mImgProfilePicAddReport.setImageBitmap(mBitmap);

    }

    /**
     * Each call builds a new DCIM/Camera file named after the current time in milliseconds, e.g.
     * "1700000000000.jpg", and replaces both cameraImageUri and filePath.
     */
    public Uri setImageUri() {
        // Store image in dcim

        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera/" + new Date().getTime()
                + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        filePath = file;
        return cameraImageUri;

    }

    public File getImagePath1() {

        return filePath;
    }

    public HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Sends a new report as a POST; the fragment is both the success and the error listener, and
     * the ADD_NEW_Report code lets onResponse tell this reply apart from an edit reply.
     */
    public void saveData() {

        // When offline, only an alert is shown and no request or progress dialog is created.
        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<AddNewReportPojoModel> clinicDetailsRequest = new EntityRequest<AddNewReportPojoModel>(
                    Request.Method.POST, ConstantValues.WebServices.BannerWebService.ADD_NEW_Report, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.ADD_NEW_Report, AddNewReportPojoModel.class);

            Map<String, String> paramList = new HashMap<String, String>();

            PreferenceHelper prefernce = new PreferenceHelper(getActivity());
            paramList.put("user_type", prefernce.getString("user_type"));
            paramList.put("doctor_id", prefernce.getString("doctor_id"));
            paramList.put("patient_id", prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
            // The image is read from the crop Uri's path and sent as a string, so croppedImageUri
            // must point to a readable local file.
            paramList.put("base64_file", Methods.imageUriToString(croppedImageUri.getPath()));
            // The file name sent is a fresh timestamp path from setImageUri, which also overwrites
            // cameraImageUri and filePath.
            paramList.put("file_name", setImageUri().getPath());
            paramList.put("report_type", spCategory.getSelectedItem().toString());
            paramList.put("report_date", mtxtDateofAddReport.getText().toString());
            paramList.put("title", medtTestResult.getText().toString());
            paramList.put("notes", medtNotes.getText().toString());

            clinicDetailsRequest.setParams(paramList);

            // Volley starts with a 30000 ms timeout and retries up to 3 times; a backoff
            // multiplier of 1.0 doubles the timeout on each retry, giving 30, 60, 120 and 240
            // seconds.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

            // The progress dialog opened here is closed in onResponse or onErrorResponse,
            // whichever Volley calls.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);

            Log.d("Patient Id:", prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
            Log.d("Volley Request:", "Running timing added in Queue " + Methods.logRequest(paramList));

        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }


    /**
     * Sends the edited report as a POST with the EDIT_NEW_Report code; it needs
     * viewReportFileDataModel, which only the edit arguments provide.
     */
    public void UpdateData() {

        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<EditReportPojoResponseModel> clinicDetailsRequest = new EntityRequest<EditReportPojoResponseModel>(
                    Request.Method.POST,
                    ConstantValues.WebServices.EditReport.EDIT_NEW_Report, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.EDIT_NEW_Report, EditReportPojoResponseModel.class);


            Map<String, String> paramList = new HashMap<String, String>();
            PreferenceHelper prefernce = new PreferenceHelper(getActivity());
            paramList.put("user_type", prefernce.getString("user_type"));
            paramList.put("doctor_id", prefernce.getString("doctor_id"));
            paramList.put("patient_id", prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
            // file_id comes from the stored report so the server can tell which record to change.
            paramList.put("file_id", viewReportFileDataModel.getFile_id());
            // Unlike saveData, this sends the name cut from the original thumbnail path in
            // initViews, not a new timestamp path.
            paramList.put("file_name", filename);
            paramList.put("report_type", spCategory.getSelectedItem().toString());
            paramList.put("report_date", mtxtDateofAddReport.getText().toString());
            paramList.put("title", medtTestResult.getText().toString());
            paramList.put("notes", medtNotes.getText().toString());
            // If no new image was cropped, this path is the stored thumbnail's path parsed in
            // initViews.
            paramList.put("base64_file", Methods.imageUriToString(croppedImageUri.getPath()));


            clinicDetailsRequest.setParams(paramList);

            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);

            Log.d("Patient Id:", prefernce.getString(PatientProfileAcitivity.PATIENT_ID));
            Log.d("Volley Request:", "Running timing added in Queue " + Methods.logRequest(paramList));

        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }

    }

    /**
     * type holds the request code given when each EntityRequest was built, which is how one
     * listener tells add replies from edit replies.
     */
    @Override
    public void onResponse(Object response, int type) {
        // The dialog is closed first, so it disappears even when the response is null or has an
        // unknown code.
        Methods.closeProgressDialog();

        if (response != null) {
            if (type == ConstantValues.WebServices.WebServiceRequestCodes.ADD_NEW_Report) {

                Log.d("Data Uploded Succesfully", response.toString() + "");

                AddNewReportPojoModel addmodel = (AddNewReportPojoModel) response;
                if (addmodel.getResponse() != null) {
                    // A status of 1 counts as success; any other status only shows the server's
                    // message and leaves the form open for another try.
                    if (addmodel.getResponse().getStatus() == 1) {

                        // Success starts a new ActivityMedicalRecordHome; this fragment does not
                        // finish its own activity here.
                        Intent intent = new Intent(getActivity(), ActivityMedicalRecordHome.class);
                        startActivity(intent);
                        Log.d("Upload Response", addmodel.getResponse().getMessage());
                        Toast.makeText(getActivity(), addmodel.getResponse().getMessage(), Toast.LENGTH_LONG).show();

                    } else {

                        Log.d("Upload Response", addmodel.getResponse().getMessage());
                        Toast.makeText(getActivity(), addmodel.getResponse().getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            } else if (type == ConstantValues.WebServices.WebServiceRequestCodes.EDIT_NEW_Report) {

                if (response != null) {

                    Log.d("Data Uploded Succesfully", response.toString() + "");

                    EditReportPojoResponseModel editmodel = (EditReportPojoResponseModel) response;

                    // Same status rule as the add branch: 1 opens the records screen, anything
                    // else just shows the message.
                    if (editmodel.getResponse().getStatus() == 1) {

                        Intent intent = new Intent(getActivity(), ActivityMedicalRecordHome.class);
                        startActivity(intent);
                        Toast.makeText(getActivity(), editmodel.getResponse().getMessage(), Toast.LENGTH_LONG).show();
                        Log.d("Edit Response", editmodel.getResponse().getMessage());


                    } else {
                        Log.d("Edit Response", editmodel.getResponse().getMessage());
                        Toast.makeText(getActivity(), editmodel.getResponse().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Only the dialog is closed and the message is logged if present; the user gets no
        // on-screen error and the form keeps its values.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    /**
     * Writes the chosen date straight into the report form's date field.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        /**
         * The result is written to the TextView found by ID in the host activity, so the date
         * field must be in the activity's current view hierarchy when the date is set.
         */
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {

            // DatePicker months are zero-based, so March arrives as 2. Month and day are zero
            // padded, so March 5 becomes year-03-05 (yyyy-MM-dd).
            populateSetDate(yy, mm + 1, dd);
        }

        /**
         * The date text is later sent as report_date exactly as written here, so this format is
         * what the server receives.
         */
        public void populateSetDate(int year, int month, int day) {

            ((TextView) getActivity().findViewById(R.id.txtDateofAddReport)).setText(new StringBuilder().append(year)
                    .append("-").append(DateUtils.getZeroFormatted(month)).append("-").append(DateUtils.getZeroFormatted(day)));


        }
    }

    /**
     * Matches ignoring case, e.g. "x ray" returns index 1; with no match the loop leaves the
     * position field as it was, which is 0 the first time.
     */
    public int getPosition(String strSpinner) {
        String strTemp[];

        strTemp = Category;

        for (int i = 0; i < strTemp.length; i++) {
            if (strTemp[i].equalsIgnoreCase(strSpinner)) {
                position = i;
                break;
            }
        }
        // Returns the field, not a local, so an unmatched label after an earlier match returns
        // that earlier index.
        return position;
    }

}
