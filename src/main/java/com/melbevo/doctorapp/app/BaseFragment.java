/*
 * Base fragment that keeps a PreferenceHelper and uses its stored user, doctor and package values
 * to build Volley POST requests. The requests fetch doctor details, the clinic list, packages, and
 * a clinic's appointments or appointment counts. Each request method first checks connectivity.
 * When online, it fills a parameter map, sets a retry policy, opens a progress dialog and adds the
 * request to the queue from VollyRequest, and results go to the caller's listeners. When offline,
 * it shows the internet error alert instead. Fragment transaction helpers, a visibility-guarded
 * alert and a logged image path field complete the class.
 */
package com.melbevo.doctorapp.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.AppointmentCountResponseModel;
import com.melbevo.doctorapp.app.models.AppointmentResponseModel;
import com.melbevo.doctorapp.app.models.ClinicListModel;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.models.PackagesModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * Null until onCreate runs, so getPrefHelper and every method that reads preferences must be
     * called only after onCreate.
     */
    private PreferenceHelper helper;

    /**
     * Starts as null and changes only through setImagePath.
     */
    private String imagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from the hosting activity. Every request method except callPackagesWs reads its
        // ids through this helper.
        helper = new PreferenceHelper(getActivity());
    }

    public PreferenceHelper getPrefHelper() {
        return helper;
    }

    public int getPackageId() {
        // TextUtils.isEmpty treats null and "" alike, so a missing package_id gives 0. Any other
        // stored text goes to Integer.valueOf, which throws NumberFormatException if it is not a
        // whole number. Example: stored "30" becomes 30.
        return !TextUtils.isEmpty(getPrefHelper().getString("package_id"))? Integer.valueOf(getPrefHelper().getString("package_id")).intValue() : 0;
    }

    public String getPackageNameById() {
        String packageName = "";
        // Only the six values 10, 20, 30, 40, 50 and 60 have names. The 0 from a missing id, or
        // any other value, falls through and returns the empty string. Example: package_id "50"
        // gives 50 and then "Smart Clinic".
        switch (getPackageId()) {
            case 10:
                packageName = "Smart Listing";
                break;
            case 20:
                packageName = "Smart Online Reputation";
                break;
            case 30:
                packageName = "Smart Appointment";
                break;
            case 40:
                packageName = "Smart Receptionist";
                break;
            case 50:
                packageName = "Smart Clinic";
                break;
            case 60:
                packageName = "Smart Clinic Plus";
                break;
        }
        return packageName;
    }

    /**
     * This method is used to call Doctor Details Web Service.
     */
    public void callDoctorDetailsWs(Response.Listener listener, Response.ErrorListener errorListener) {
        // Check for internet connection
        if (NetworkHelper.isOnline(getActivity())) {
            /**
             * Show progress dialog if Internet is available.
             */
            Methods.showProgressDialog(getActivity());

            // Pairs the doctor details URL with its request code and DoctorDetailsModel as the
            // response type. The caller's listener and errorListener are passed straight through.
            EntityRequest<DoctorDetailsModel> docRequest = new EntityRequest<DoctorDetailsModel>(Request.Method.POST,
                    ConstantValues.WebServices.DocDetailsWebService.WEB_SERVICE_URL, listener, errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS, DoctorDetailsModel.class);

            Map<String, String> paramList = new HashMap<>();
            // The three values are sent exactly as stored. package_id goes as its raw string, not
            // as the int from getPackageId.
            paramList.put("user_id", getPrefHelper().getString("user_id"));
            paramList.put("user_type",  getPrefHelper().getString("user_type"));
            paramList.put("package_id", getPrefHelper().getString("package_id"));

            docRequest.setParams(paramList);

            /**
             * Added DefaultRetryPolicy to the request to retry it if error occurs.
             * it will retry it for 3 times
             */
            docRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            // With DefaultRetryPolicy(30000, 3, 1f), Volley allows up to four attempts. Each retry
            // adds the current timeout times the multiplier, so the waits run 30, 60, 120 and 240
            // seconds.
            VollyRequest.getRequestQueue(getActivity()).add(docRequest);

            // Methods.logRequest gets the same map that was handed to the request, so the log
            // shows what was sent.
            Log.d("Volley Request:", "DocDetails Request added in Queue "+ Methods.logRequest(paramList));
        } else {
            // Offline, neither listener is called and no progress dialog opens. The only feedback
            // is the error_internet alert, which every request method here shows the same way.
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * This method is used to call the clinic list Web Service.
     */
    public void callClinicListWs(Response.Listener listener, Response.ErrorListener errorListener) {
        // Check for internet connection
        if (NetworkHelper.isOnline(getActivity())) {
            /**
             * Show progress dialog if Internet is available.
             */
            Methods.showProgressDialog(getActivity());

            // Follows the same flow as callDoctorDetailsWs, but only doctor_id is sent and the
            // response type is ClinicListModel.
            EntityRequest<ClinicListModel> clinicListRequest = new EntityRequest<ClinicListModel>(Request.Method.POST,
                    ConstantValues.WebServices.ClinicWebService.WEB_SERVICE_URL, listener,
                    errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_CLINIC_LIST, ClinicListModel.class);

            Map<String, String> paramList = new HashMap<>();
            paramList.put("doctor_id", getPrefHelper().getString("doctor_id"));

            clinicListRequest.setParams(paramList);


            /**
             * Added DefaultRetryPolicy to the request to retry it if error occurs.
             * it will retry it for 3 times
             */
            clinicListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            VollyRequest.getRequestQueue(getActivity()).add(clinicListRequest);

            Log.d("Volley Request:", "ClinicList Request added in Queue "+ Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * This method is used to call the Packages Web Service.
     */
    public void callPackagesWs(Response.Listener listener, Response.ErrorListener errorListener) {
        // Check for internet connection
        if (NetworkHelper.isOnline(getActivity())) {

            // Posted with an empty parameter map, so the packages call depends on no stored
            // preference values.
            EntityRequest<PackagesModel> clinicListRequest = new EntityRequest<PackagesModel>(Request.Method.POST,
                    ConstantValues.WebServices.PackagesWs.WEB_SERVICE_URL, listener,
                    errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_PACKAGES,
                    PackagesModel.class);

            Map<String, String> paramList = new HashMap<>();

            clinicListRequest.setParams(paramList);


            /**
             * Added DefaultRetryPolicy to the request to retry it if error occurs.
             * it will retry it for 3 times
             */
            clinicListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            /**
             * Show progress dialog if Internet is available.
             */
            Methods.showProgressDialog(getActivity());

            VollyRequest.getRequestQueue(getActivity()).add(clinicListRequest);

            Log.d("Volley Request:", "Packages Request added in Queue "+ Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    public void showSimpleAlert(String msg) {
        // isVisible is false when the fragment is not added, is hidden or has no visible view; the
        // message is then dropped and no dialog appears.
        if (this.isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // OK only dismisses the dialog. Because it is cancelable, the back key
                        // closes it as well.
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void downloadAppointmentsByClinicIdDate(String clinic_id, String date, Response.Listener listener, Response.ErrorListener errorListener) {
        // Check for internet connection
        if (NetworkHelper.isOnline(getActivity())) {


            // These logs print the same three values that go into the parameter map below.
            Logger.d("DATA", "doc id "+getPrefHelper().getString("doctor_id"));
            Logger.d("DATA", "date "+date);
            Logger.d("DATA", "clinic id "+clinic_id);

            Map<String, String> paramList = new HashMap<>();

            // clinic_id and date are passed through unchanged, alongside the stored doctor_id.
            paramList.put("doctor_id", getPrefHelper().getString("doctor_id"));
            paramList.put("clinic_id", clinic_id);
            paramList.put("date", date);

            // Response type is AppointmentResponseModel. The URL and request code come from
            // ConstantValues.WebServices.Schedulder.
            EntityRequest<AppointmentResponseModel> appointmentRequest = new EntityRequest<AppointmentResponseModel>(Request.Method.POST,
                    ConstantValues.WebServices.Schedulder.GET_APPOINTMENT_BY_DATE_WEB_SERVICE,
                    listener,
                    errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_APPOINTMENT_BY_DATE,
                    AppointmentResponseModel.class);


            /**
             * Added DefaultRetryPolicy to the request to retry it if error occurs.
             * it will retry it for 3 times
             */
            appointmentRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            appointmentRequest.setParams(paramList);

            /**
             * Show progress dialog if Internet is available.
             */
            Methods.showProgressDialog(getActivity());

            // Queueing is the last step, after the dialog is shown, so the dialog is already up
            // when any response arrives.
            VollyRequest.getRequestQueue(getActivity()).add(appointmentRequest);

            Log.d("Volley Request:", "Packages Request added in Queue "+ Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * Loads appointment counts for a date range. startDate is sent as start_date and endDate as
     * end_date.
     */
    public void downloadAppointmentCountByClinicIdDate(String clinic_id, String startDate, String endDate, Response.Listener listener, Response.ErrorListener errorListener) {
        // Check for internet connection
        if (NetworkHelper.isOnline(getActivity())) {

            Logger.d("DATA", "doc id "+getPrefHelper().getString("doctor_id"));
            Logger.d("DATA", "startDate "+startDate);
            Logger.d("DATA", "endDate "+endDate);
            Logger.d("DATA", "clinic id "+clinic_id);

            Map<String, String> paramList = new HashMap<>();

            // Five parameters in all: doctor_id from preferences, the three arguments unchanged,
            // and randon.
            paramList.put("doctor_id", getPrefHelper().getString("doctor_id"));
            paramList.put("clinic_id", clinic_id);
            paramList.put("start_date", startDate);
            paramList.put("end_date", endDate);
            // Current timestamp, so every request carries a different value
            paramList.put("randon",   String.valueOf(System.currentTimeMillis()));

            // Response type is AppointmentCountResponseModel, with its own URL and request code
            // for the date range.
            EntityRequest<AppointmentCountResponseModel> appointmentRequest = new EntityRequest<AppointmentCountResponseModel>(Request.Method.POST,
                    ConstantValues.WebServices.Schedulder.GET_APPOINTMENT_COUNT_BY_DATE_RANGE_WEB_SERVICE,
                    listener,
                    errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_APPOINTMENT_COUNT_BY_DATE_RANGE,
                    AppointmentCountResponseModel.class);


            /**
             * Added DefaultRetryPolicy to the request to retry it if error occurs.
             * it will retry it for 3 times
             */
            appointmentRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            appointmentRequest.setParams(paramList);

            /**
             * Show progress dialog if Internet is available.
             */
            Methods.showProgressDialog(getActivity());

            VollyRequest.getRequestQueue(getActivity()).add(appointmentRequest);

            Log.d("Volley Request:", "Packages Request added in Queue "+ Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    protected void callNewFragement(Fragment fragmentNew, int addToId, Bundle args, boolean addToStack) {

        if (args != null) {
            fragmentNew.setArguments(args);
        }

        // getFragmentManager is the manager this fragment itself belongs to, so addToId must be a
        // container in the host's layout, not inside this fragment's view.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If the fragment is already added, the replace is skipped, but the fade transition, the
        // optional back-stack entry and the commit still run.
        if(!fragmentNew.isAdded()){
            ft.replace(addToId, fragmentNew);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (addToStack) {
            // A null name makes the entry anonymous. Pressing back pops it and restores what
            // addToId held before.
            ft.addToBackStack(null);
        }
        // commit schedules the transaction asynchronously. It throws IllegalStateException if
        // called after the host activity has saved its state.
        ft.commit();
    }

    public void replaceFragment(Fragment fragment, Bundle args, boolean addToStack) {
        if (args != null) {
            fragment.setArguments(args);
        }
        // Uses the child manager, so the transaction applies to fragments nested inside this one.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Runs the just-committed child transaction now instead of waiting for the main thread to
        // process it.
        getChildFragmentManager().executePendingTransactions();
    }

    public String getImagePath() {

        // Logs every read, including the null returned before setImagePath is called.
        Log.d("Image Path","Selected Image = "+imagePath);
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        Log.d("Image Path set","Selected Image = "+imagePath);

        this.imagePath = imagePath;
    }
}
