/*
 * Subclasses inherit a preference store that is built on first use, a set of web-service wrappers
 * and some UI helpers. Details saved by storeUserDetails are what the later wrappers read back:
 * doctor_id for the profile, cancel and unblock calls, and the e-mail and password for the repeat
 * sign-in. Those calls therefore carry stored ids only after a sign-in has been saved. Every
 * wrapper builds a parameter map and sends it through postRequest, which does the connectivity
 * check, shows the progress dialog and sets the retry policy. The camera flow is split over two
 * calls: openPicSelectionDialog records the target file in App before launching the camera, and
 * getImagePath reads it back later.
 */
package com.melbevo.doctorapp.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.extensions.EntityRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.OnLocationReceived;
import com.melbevo.doctorapp.app.models.ClinicDetailsModel;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.models.DoctorAdvanceDetailsModel;
import com.melbevo.doctorapp.app.models.GenericResponse;
import com.melbevo.doctorapp.app.models.LoginModel;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class of the app's activities: the preference helper, the stored user, shared web-service
 * calls, picture picking, location checks and small dialogs. Each web-service call checks
 * connectivity, shows the progress dialog and queues a Volley POST whose answer reaches the given
 * listeners; offline it only shows an alert.
 */
public class BaseActivity extends ActionBarActivity {


    /**
     * Stays null until the first getHelper call, which creates it and reuses it afterwards, so
     * read it through getHelper rather than directly.
     */
    private PreferenceHelper mHelper;

    /**
     * The helper is bound to this activity as its context.
     */
    public PreferenceHelper getHelper() {
        if (mHelper == null) {
            mHelper = new PreferenceHelper(this);
        }
        return mHelper;
    }

    /**
     * The stored "package_id" as an int, 0 when empty.
     */
    public int getPackageId() {
        // The key is read twice. A stored value that is not a whole number, such as "12a", makes
        // Integer.valueOf throw NumberFormatException instead of falling back to 0.
        return !TextUtils.isEmpty(getHelper().getString("package_id")) ? Integer.valueOf(getHelper().getString("package_id")) : 0;
    }

    /**
     * Keeps the signed-in user's details under the preference keys the screens read.
     */
    public void storeUserDetails(LoginModel loginModel) {
        // A model without a response or user data throws NullPointerException here or on the first
        // getter, in both cases before any key is written, so a bad model stores nothing.
        LoginModel.LoginResponse.UserData userData = loginModel.getResponse().getUserData();
        PreferenceHelper helper = getHelper();
        helper.addString("doctor_id", userData.getDoctorId());
        helper.addString("user_id", userData.getUserId());
        helper.addString("user_type", userData.getUserType());
        helper.addString("user_name", userData.getUserName());
        // The user name is written twice, under user_name and under the LoginActivity.DOCTOR_NAME
        // key, so screens reading either key see the same value.
        helper.addString(LoginActivity.DOCTOR_NAME, userData.getUserName());
        helper.addString("user_email_id", userData.getUserEmailId());
        helper.addString("user_password", userData.getUserPassword());
        helper.addString("contact_number", userData.getContactNumber());
        helper.addString("user_dob", userData.getUserDob());
        helper.addString("user_image_url", userData.getUserImageUrl());
        // getPackageId later parses this value as an int, so it needs to be a decimal string or
        // empty.
        helper.addString("package_id", userData.getPackageId());
        helper.addString("end_date", userData.getEndDate());
        helper.addString("rec_package_id", userData.getRecPackageId());
        helper.addString("rec_end_date", userData.getRecEndDate());
    }

    /**
     * Signs the stored account in again (e-mail and the stored password hash) to refresh its
     * details; the answer arrives with RC_LOGIN.
     */
    public void callLoginWebService(Response.Listener listener, Response.ErrorListener errorListener) {
        // Both values come from storeUserDetails; before it has run, they are whatever the helper
        // returns for a missing key.
        Map<String, String> paramList = new HashMap<>();
        paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_EMAIL, getHelper().getString("user_email_id"));
        paramList.put(ConstantValues.WebServices.LoginWebService.KEY_LOGIN_PASSWORD, getHelper().getString("user_password"));
        postRequest(ConstantValues.WebServices.LoginWebService.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_LOGIN, LoginModel.class, listener, errorListener);
    }

    /**
     * The doctor's clinics, answered with RC_CLINIC_LIST.
     */
    public void fetchAllClinicWs(String doctorId, Response.Listener listener, Response.ErrorListener errorListener) {
        // The doctor id is a parameter here, not the stored one, so a caller can ask for any
        // doctor's clinics.
        Map<String, String> paramList = new HashMap<>();
        paramList.put(ConstantValues.WebServices.ClinicWebService.KEY_DOCTOR_ID, doctorId);
        postRequest(ConstantValues.WebServices.ClinicWebService.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST, ClinicListModel.class, listener, errorListener);
    }

    /**
     * One clinic's details, answered with RC_CLINIC_DETAILS.
     */
    public void callClinicDetailsWs(String clinicId, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> paramList = new HashMap<>();
        // The request goes to the same ClinicWebService URL as the clinic list, with a clinic id
        // instead of a doctor id and its own request code and model.
        paramList.put(ConstantValues.WebServices.ClinicWebService.KEY_CLINIC_ID, clinicId);
        postRequest(ConstantValues.WebServices.ClinicWebService.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_DETAILS, ClinicDetailsModel.class, listener, errorListener);
    }

    /**
     * The stored doctor's detailed profile, answered with RC_GET_ADVANCE_DOC_PROFILE.
     */
    public void callAdvanceDetailsWS(Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> paramList = new HashMap<>();
        // Uses the literal key doctor_id rather than a ConstantValues key, and reads the id saved
        // by storeUserDetails.
        paramList.put("doctor_id", getHelper().getString("doctor_id"));
        postRequest(ConstantValues.WebServices.GetAdvanceDocProfileWS.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_ADVANCE_DOC_PROFILE, DoctorAdvanceDetailsModel.class, listener, errorListener);
    }

    /**
     * Cancels an appointment of the stored doctor, answered with RC_CANCEL_APPT.
     */
    public void callCancelApptWS(int clinicId, int appointmentId, int patientId, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> paramList = new HashMap<>();
        // The doctor id goes in as the stored string, while the three int ids become decimal
        // strings, so 42 becomes "42".
        paramList.put(ConstantValues.WebServices.CancelAppointmentWS.KEY_DOCTOR_ID, getHelper().getString("doctor_id"));
        paramList.put(ConstantValues.WebServices.CancelAppointmentWS.KEY_CLINIC_ID, String.valueOf(clinicId));
        paramList.put(ConstantValues.WebServices.CancelAppointmentWS.KEY_APPOINTMENT_ID, String.valueOf(appointmentId));
        paramList.put(ConstantValues.WebServices.CancelAppointmentWS.KEY_PATIENT_ID, String.valueOf(patientId));
        postRequest(ConstantValues.WebServices.CancelAppointmentWS.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_CANCEL_APPT, GenericResponse.class, listener, errorListener);
    }

    /**
     * Removes a blocked slot of the stored doctor, answered with RC_DELTE_BLOCK_SLOT.
     */
    public void callDeleteBlockSlotWS(int clinicId, int blockSlotId, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> paramList = new HashMap<>();
        paramList.put(ConstantValues.WebServices.DeleteBlockSlotWS.KEY_BLOCK_SLOT_ID, String.valueOf(blockSlotId));
        paramList.put(ConstantValues.WebServices.DeleteBlockSlotWS.KEY_DOCTOR_ID, getHelper().getString("doctor_id"));
        paramList.put(ConstantValues.WebServices.DeleteBlockSlotWS.KEY_CLINIC_ID, String.valueOf(clinicId));
        postRequest(ConstantValues.WebServices.DeleteBlockSlotWS.WEB_SERVICE_URL, paramList,
                ConstantValues.WebServices.WebServiceRequestCodes.RC_DELTE_BLOCK_SLOT, GenericResponse.class, listener, errorListener);
    }

    /**
     * Every wrapper above goes through here. When offline, nothing is sent and neither listener is
     * called, so a caller gets no callback in that case. The model class and request code are
     * handed to EntityRequest together with the listeners.
     */
    protected <T> void postRequest(String url, Map<String, String> paramList, int requestCode, Class<T> model,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        if (NetworkHelper.isOnline(this)) {
            // The dialog is shown before the request is queued, and postRequest never dismisses
            // it; the code receiving the answer or the error is where it gets closed.
            Methods.showProgressDialog(this);

            EntityRequest<T> request = new EntityRequest<T>(Request.Method.POST, url, listener, errorListener, requestCode, model);
            request.setParams(paramList);
            // Volley's DefaultRetryPolicy adds timeout times multiplier after each failed try.
            // With 30000 ms, 3 retries and 1f, the tries wait 30, 60, 120 and 240 seconds, four
            // tries in all before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            VollyRequest.getRequestQueue(this).add(request);

            Log.d("Volley Request:", model.getSimpleName() + " Request added in Queue " + Methods.logRequest(paramList));
        } else {
            // Offline path: only the alert is shown, with no progress dialog, no request and no
            // listener callback.
            AlertHelper.Alert(getResources().getString(R.string.error_internet), this);
        }
    }

    /**
     * Puts the fragment into the container: type 1 replaces what is there, any other type adds;
     * transition is a FragmentTransaction.TRANSIT_* value (0 = none).
     */
    public void fragmentTransaction(int containerId, int type, Fragment fragment, boolean addToBackStack, int transition) {
        // commit() runs the transaction later on the main thread. As a FragmentTransaction rule,
        // it throws IllegalStateException if called after the activity has saved its state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (type == 1) {
            ft.replace(containerId, fragment);
        } else {
            ft.add(containerId, fragment);
        }
        ft.setTransition(transition);
        if (addToBackStack) {
            // A null name pushes an unnamed back-stack entry, so Back undoes this whole
            // transaction at once.
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * "Take Photo" starts the camera for requestCode with a new file under
     * DoctorApp/folderType (see getImagePath); "Choose From Gallery" picks an image for
     * requestCode + 1.
     */
    public void openPicSelectionDialog(final int requestCode, final String folderType) {
        // The order matters because onClick branches on the index: 0 is the camera, 1 the gallery,
        // and 2 (Cancel) falls through to just dismissing.
        final String[] selectPictureArray = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Picture");
        builder.setItems(selectPictureArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The folder is built on each tap from the external storage root, DoctorApp
                    // and folderType; for folderType "profile" that is .../DoctorApp/profile.
                    // mkdirs also creates missing parents.
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "DoctorApp" + File.separator + folderType);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Named by the current time in milliseconds, so each photo gets a new file
                    // unless two are started within the same millisecond.
                    File file = new File(dir, new Date().getTime() + ".jpg");
                    // Stored in App before the camera opens because the path has to outlive this
                    // dialog and be read back through getImagePath when the result for requestCode
                    // arrives.
                    App.setImagePath(file.getAbsolutePath());
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to this file, so the
                    // picture is found through the stored path.
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(takePhotoIntent, requestCode);
                } else if (which == 1) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery result comes back under requestCode + 1. A caller using 100 gets
                    // the camera on 100 and the gallery on 101, so both codes must be kept free.
                    startActivityForResult(pickPhoto, requestCode + 1);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * File path of the last photo asked of the camera by openPicSelectionDialog.
     */
    public String getImagePath() {
        // Returns whatever App last stored. Nothing here clears it, so after a gallery pick it
        // still holds the path of the last camera request.
        return App.getImagePath();
    }

    public String getRealFilePath(Uri uri) {
        // Turns a content Uri, such as the one a gallery pick returns, into a file path through
        // Methods.getRealPathFromURI.
        return Methods.getRealPathFromURI(this, uri);
    }

    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // True if either the GPS or the network provider is on; both off is the only false case.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void showLocationSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so Back closes it the way the Cancel button does. Nothing here checks the
        // setting again when the user comes back from the settings screen.
        builder.setMessage("Location services are disabled. Do you want to turn them on?")
                .setCancelable(true)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * True when Google Play services can be used; otherwise shows its resolution dialog or a
     * toast.
     */
    public boolean checkPlayServices() {
        // Every result other than SUCCESS, including ones that an update of Play services could
        // resolve, is handled alike: a short toast and false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            showSmallToast("This device does not support Google Play services.");
            return false;
        }
        return true;
    }

    public void showSimpleAlert(String msg) {
        // Delegates to AlertHelper.showSimpleAlert; the offline case in postRequest uses
        // AlertHelper.Alert instead.
        AlertHelper.showSimpleAlert(msg, this);
    }

    public void showSmallToast(String msg) {
        Methods.toastShort(msg, this);
    }

    public void showSmallLong(String msg) {
        Methods.toastLong(msg, this);
    }

    public void hideKeyboard() {
        // With nothing focused, the decor view's window token is used, so hideSoftInputFromWindow
        // still has a window to act on.
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Geocodes an address off the main thread and hands the first match to the listener as a
     * Location, or null when nothing was found.
     */
    public class FetchLatLongFromAddress extends AsyncTask<String, Void, Location> {

        /**
         * Taken from the constructor; the arguments passed to execute() are ignored by
         * doInBackground.
         */
        private final String mAddress;
        /**
         * Called in onPostExecute without a null check, so it must be set.
         */
        private final OnLocationReceived mListener;

        public FetchLatLongFromAddress(String address, OnLocationReceived listener) {
            mAddress = address;
            mListener = listener;
        }

        @Override
        protected Location doInBackground(String... params) {
            // Runs on the AsyncTask background thread because a Geocoder lookup can block on the
            // network. Only one match is asked for.
            try {
                List<Address> addresses = new Geocoder(BaseActivity.this, Locale.getDefault()).getFromLocationName(mAddress, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    // Only the first match's latitude and longitude are copied; its other Address
                    // fields are dropped.
                    Location location = new Location("");
                    location.setLatitude(addresses.get(0).getLatitude());
                    location.setLongitude(addresses.get(0).getLongitude());
                    return location;
                }
            } catch (IOException e) {
                // An I/O failure is logged and ends in the same null result as finding no match.
                Log.e("Geocoder", "Unable to find " + mAddress, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Location location) {
            // Runs on the main thread, so the listener can update views. It receives null both for
            // no match and after an IOException.
            mListener.onLocationReceived(location);
        }
    }
}
