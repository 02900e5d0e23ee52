/*
 * Shows one report file passed in through the launching intent and lets the user download it to
 * external storage. onCreate reads the serialized report from the "listData" extra, then initView
 * fills the labels and thumbnail and copies the patient, doctor and file ids into fields. A tap on
 * the download button builds a query URL from those fields and starts DownloadFile, which shows a
 * progress dialog while getBitmapFromURL fetches and decodes the image off the main thread. The
 * decoded bitmap is saved as a JPEG in the BDA folder under the name in the static filename field,
 * which onClick sets before the task starts.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityPatientEdit extends BaseActivity implements View.OnClickListener {


    private static final String TAG = ActivityPatientEdit.class.getSimpleName();

    /**
     * Static so the static download helpers can read it; onClick sets it to the part of the server
     * file name after the last slash, e.g. "reports/scan.jpg" gives "scan.jpg".
     */
    public static String filename;
    public ViewReportFileDataModel reportFile;
    public static final String APP_PATH_SD_CARD = "/BDA/";
    Bitmap bitmap;
    private boolean isUpdate = false;

    public String file_id;
    Context mContext = this;
    Bundle bundle;

    public String file_name, patient_id, doctor_id, user_type;
    ProgressDialog mProgressDialog;
    String gendor = "";
    String sdCard;
    private PreferenceHelper preferenceHelper;
    private ImageView mImgUploadpic, mimgDisplay;
    TextView mTxtMyProfilePatientName, txtFilePath, mtxtNotes, mTxtResult, mtxtDate;
    private Button mbtnDownload;
    public String file_path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);

        // When the intent carries no extras, reportFile stays null and initView skips every
        // report-specific field.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            reportFile = (ViewReportFileDataModel) bundle.getSerializable("listData");
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));

        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);

        initView();


    }

    public void initView() {
        getSupportActionBar().setTitle("File Detail");

        mTxtMyProfilePatientName = (TextView) findViewById(R.id.lblMyProfilPatientName);
        mImgUploadpic = (ImageView) findViewById(R.id.imgUploadpic);
        mTxtResult = (TextView) findViewById(R.id.TxtResult);

        mtxtDate = (TextView) findViewById(R.id.txtDate);
        mtxtNotes = (TextView) findViewById(R.id.txtNotes);

        txtFilePath = (TextView) findViewById(R.id.txtFilePath);
        mbtnDownload = (Button) findViewById(R.id.btnDownload);
        mbtnDownload.setOnClickListener(this);
        preferenceHelper = new PreferenceHelper(this);
        // The displayed name comes from preferences stored under the key defined by
        // PatientProfileAcitivity, not from the report itself.
        mTxtMyProfilePatientName.setText(preferenceHelper.getString(PatientProfileAcitivity.PATIENT_NAME));

        // Sent as the user_type query parameter of the download URL built in onClick.
        user_type = "2";

        if (reportFile != null) {

            mtxtDate.setText("Date : " + reportFile.getReport_date());

            file_name = reportFile.getFile_name();
            file_name.substring(file_name.lastIndexOf("/") + 1);
            mTxtResult.setText("Prescription : " + reportFile.getReport_type());

            // The thumbnail is loaded only when its path is non-empty; Picasso shows the blank
            // picture while loading and on failure, and resizes to a square of
            // my_profile_img_width before center-cropping.
            if (!TextUtils.isEmpty(reportFile.getFile_thumbnail())) {
                Picasso.with(this)
                        .load(Methods.getMappedImageUrl(reportFile.getFile_thumbnail()))
                        .resizeDimen(R.dimen.my_profile_img_width, R.dimen.my_profile_img_width)
                        .centerCrop()
                        .placeholder(R.drawable.my_profile_blank_pic)
                        .error(R.drawable.my_profile_blank_pic)
                        .into(mImgUploadpic);
            }


            mtxtNotes.setText("Test Result : " + reportFile.getTitle());

            // Kept in fields because onClick builds the download URL from them.
            patient_id = reportFile.getPatient_id();
            doctor_id = reportFile.getDoctor_id();
            file_path = reportFile.getFile_thumbnail();
            file_id = reportFile.getFile_id();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnDownload:

                // Without a connection the user gets an alert and no task starts.
                if (NetworkHelper.isOnline(this)) {
                    // Relies on reportFile having been set in onCreate.
                    file_name = reportFile.getFile_name();
                    filename = file_name.substring(file_name.lastIndexOf("/") + 1);
                    // With user_type 2 and, say, patient 7, doctor 3 and file 12, the query
                    // becomes "?user_type=2&patient_id=7&doctor_id=3&file_id=12"; the values are
                    // appended as they are, without URL encoding.
                    String url_data = ConstantValues.WebServices.DownloadUserFile.USER_FILE_DOWNLOAD + "?user_type=" + user_type + "&patient_id=" + patient_id + "&doctor_id=" + doctor_id + "&file_id=" + file_id;

                    // A fresh task is created per tap because an AsyncTask instance can be
                    // executed only once.
                    new DownloadFile().execute(url_data);
                } else {
                    AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
                }
                break;

            default:
                break;
        }

    }

    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field so onProgressUpdate and onPostExecute reach
            // the same instance; its bar runs from 0 to the maximum of 100.
            mProgressDialog = new ProgressDialog(ActivityPatientEdit.this);
            mProgressDialog.setTitle("Download Data");
            mProgressDialog.setMessage("Downloading, Please Wait!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            try {

                // A malformed URL throws here and is caught below, so the method still returns and
                // onPostExecute still runs.
                URL url = new URL(params[0]);

                getBitmapFromURL(url);


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is read as a value on the dialog's 0 to 100 scale.
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, since doInBackground catches all exceptions and returns
            // normally, so the dialog is always closed.
            mProgressDialog.cancel();
        }
    }

    /**
     * Opens an HTTP connection, decodes the response body into a bitmap and saves it under the
     * static filename. Returns the bitmap, or null when an IOException occurs or when
     * BitmapFactory cannot decode the body.
     */
    public static Bitmap getBitmapFromURL(URL url) {

        Bitmap bitmap = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            // A null bitmap makes compress throw inside saveImageToExternalStorage, whose
            // catch-all returns false instead of propagating.
            saveImageToExternalStorage(bitmap, filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Writes the image into the BDA folder at the root of external storage, creating the folder
     * when missing. Returns true on success and false on any exception; a file with the same name
     * is overwritten because FileOutputStream truncates by default.
     */
    public static boolean saveImageToExternalStorage(Bitmap image, String fname) {
        String fullPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/BDA/";
        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            File file = new File(dir, fname);
            OutputStream fOut = new FileOutputStream(file);

            // JPEG has no alpha channel, so any transparency in the bitmap is lost; 100 is the
            // highest quality setting.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Log.e("saveToExternalStorage()", "Image saved" + file.getAbsolutePath());

            return true;

        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }

    /**
     * Broadcasts a media scanner request for the given path so the file shows up in gallery apps.
     */
    public static void galleryAddPic(Context mContext, String path) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isActionAvailable = false;
        switch ((item.getItemId())) {
            // The Up arrow behaves like the back button and reports the item as handled.
            case android.R.id.home:
                onBackPressed();
                isActionAvailable = true;
                break;

            default:
                // Other items go to the superclass, whose result is returned unchanged.
                isActionAvailable = super.onOptionsItemSelected(item);
                break;
        }
        return isActionAvailable;
    }


    /**
     * Returns the path of the same BDA folder that saveImageToExternalStorage writes into, or null
     * when it is missing and cannot be created.
     */
    public String makeDirectory() {

        File direct = new File(Environment.getExternalStorageDirectory(), "BDA");

        if (!direct.exists()) {
            if (!direct.mkdirs()) {
                // directory not created
                return null;
            }
        }
        return direct.getPath();
    }
}
