/*
 * Fills a navigation drawer with the signed-in doctor's name, specialities, photo and package
 * validity, and handles the drawer's taps. Each time the fragment resumes while attached,
 * refreshDrawer sends the doctor-details request through callDoctorDetailsWs with this fragment as
 * both listeners. The answer comes back to onResponse, which combines it with values read from the
 * preference helper to fill the labels. Views are bound in onViewCreated, which runs before
 * onResume, so they exist when the response handler writes to them. Taps open other screens, start
 * share, email or call intents, or log out by wiping preferences while keeping remembered login
 * fields.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.DoctorDetailsModel;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.ui.activities.PackageActivity;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.Values;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Navigation Drawer Fragment - To show navigation drawer
 */

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * Log tag used by onResume when the fragment is not attached.
     */
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();
    private RelativeLayout rlDashboard;
    /**
     * rlReception and viewRecDivider are always shown or hidden together by onResponse, depending
     * on whether a reception package id is stored.
     */
    private RelativeLayout rLLogout, rlReception;
    private RelativeLayout rlShare;
    private ImageView imgMail;
    private ImageView imgCall;
    private ImageView imgProfile;
    private Button btnUpgrade;

    private TextView lblSmartOnline;
    private TextView lblSpeciality;
    private TextView lblName;
    /**
     * lblPkgValidity shows the main package's end date and lblPkgRecValidity the reception
     * package's; both are written as "Valid till " followed by the date in
     * Values.dateFormatToDisplay.
     */
    private TextView lblPkgValidity;
    private TextView lblPkgRecValidity;
    private View viewRecDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to container (false), because the fragment manager adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, after inflation, lets onResume and onResponse rely on every field being
        // set.
        initViews(view);
    }

    /**
     * This method is used to Initialize UI Components.
     */
    private void initViews(View view) {
        lblPkgValidity = (TextView) view.findViewById(R.id.lbl_date);
        lblPkgRecValidity = (TextView) view.findViewById(R.id.lbl_rec_date);
        viewRecDivider = view.findViewById(R.id.viewRecDivider);
        lblName = (TextView) view.findViewById(R.id.lblName);
        lblSpeciality = (TextView) view.findViewById(R.id.lblSpeciality);
        lblSmartOnline = (TextView) view.findViewById(R.id.lblSmartOnline);
        btnUpgrade = (Button) view.findViewById(R.id.btnUpgrade);
        rlShare = (RelativeLayout) view.findViewById(R.id.rlShare);
        rlDashboard = (RelativeLayout) view.findViewById(R.id.rlDashboard);
        rlReception = (RelativeLayout) view.findViewById(R.id.rlReception);
        rLLogout = (RelativeLayout) view.findViewById(R.id.rLLogout);
        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        imgCall = (ImageView) view.findViewById(R.id.imgCall);
        imgMail = (ImageView) view.findViewById(R.id.imgMail);

        // Each listener is this fragment, and onClick tells the views apart by id; rlReception,
        // the labels and imgProfile get no listener and are only written by onResponse.
        rLLogout.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlDashboard.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        imgMail.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this screen fetches the doctor details again.
        super.onResume();
        //refresh drawer on on-resume
        if (isAdded()) {
            refreshDrawer();
        } else {
            Log.e(TAG, "Not added to activity");
        }
    }


    /**
     * This method is used to handle click events.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDashboard:
                // Hands the tap to the host activity's back handling instead of starting a new
                // screen.
                getActivity().onBackPressed();
                break;
            case R.id.btnUpgrade:
                startActivity(new Intent(getActivity(), PackageActivity.class));
                break;
            case R.id.rlShare:
                String shareBody = "The BDA App has helped me get new patients by building my Impressive Online Profile. It has also helped me manage my Appointments easily on my Smart Phone!  I recommend you to use this App:\n" + "https://play.google.com/store/apps/details?id=com.melbevo.doctorapp";
                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app
                // each time.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "BDA");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                break;
            case R.id.imgMail:
                // EXTRA_EMAIL must be a String array; the chooser lists apps that accept the
                // text/html type.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@clinic-app.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Support Required");
                startActivity(Intent.createChooser(i, "Send Email"));
                break;
            case R.id.imgCall:
                // ACTION_CALL places the call without the dialer screen and needs the CALL_PHONE
                // permission at runtime; without it the dialer opens with the number instead.
                Intent intent = new Intent(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                // The number is passed as a tel: URI, which both ACTION_CALL and ACTION_DIAL
                // accept.
                intent.setData(Uri.parse("tel:5550100100"));
                startActivity(intent);
                break;
            case R.id.rLLogout:
                Intent loginscreen = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen cannot return to the signed-in screens.
                loginscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // keep the remembered credentials across logout
                if (getPrefHelper().getBoolean("remember_me")) {
                    // Email and password are read before clear() because clear() wipes them along
                    // with everything else.
                    String email = getPrefHelper().getString("remember_user_email_id");
                    String password = getPrefHelper().getString("remember_user_password");
                    getPrefHelper().clear();

                    getPrefHelper().addBoolean("remember_me", true);
                    getPrefHelper().addString("remember_user_email_id", email);
                    getPrefHelper().addString("remember_user_password", password);
                    getPrefHelper().addBoolean("remember_me", true);
                } else {
                    getPrefHelper().clear();
                }
                // The login screen is started first and the current activity then finished, so no
                // signed-in screen stays behind.
                startActivity(loginscreen);
                getActivity().finish();
                break;
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // Closes the dialog opened when the request was sent; the message is logged only when
        // non-null, since Log.e rejects a null message.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onResponse(Object response, int type) {
        //closing the progress dialog
        Methods.closeProgressDialog();
        // Only the doctor-details request code is handled; answers with any other code are ignored
        // apart from closing the dialog.
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_DOC_DETAILS) {
            try {
                if (response != null) {
                    DoctorDetailsModel doctorDetailsModel = (DoctorDetailsModel) response;

                    // The package name comes from getPackageNameById, not from this response.
                    lblSmartOnline.setText(getPackageNameById());
                    if (!TextUtils.isEmpty(getPrefHelper().getString("end_date"))) {
                        // end_date is stored in year-month-day form; Locale.ENGLISH keeps parsing
                        // independent of the device language.
                        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date endDate = fromFormat.parse(getPrefHelper().getString("end_date"));
                        lblPkgValidity.setText("Valid till " + Values.dateFormatToDisplay.format(endDate));
                    }

                    if (!TextUtils.isEmpty(getPrefHelper().getString("rec_package_id"))) {
                        rlReception.setVisibility(View.VISIBLE);
                        viewRecDivider.setVisibility(View.VISIBLE);

                        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        // rec_end_date is parsed only when a reception package id exists; an empty
                        // or malformed value throws ParseException, which the catch below turns
                        // into an error toast.
                        Date endDate = fromFormat.parse(getPrefHelper().getString("rec_end_date"));
                        lblPkgRecValidity.setText("Valid till " + Values.dateFormatToDisplay.format(endDate));
                    } else {
                        rlReception.setVisibility(View.GONE);
                        viewRecDivider.setVisibility(View.GONE);
                    }

                    // Profile fields are filled only for status 1; any other status shows the
                    // server's message instead.
                    if (doctorDetailsModel.getResponse().getStatus() == 1) {
                        // setting speciality
                        if (doctorDetailsModel.getResponse().getDoctorData().getBasic().getSpecialityData() != null) {
                            // Example: names A and B give "A, B, ", trimmed to "A, B"; the other
                            // list then starts as ", ", so other X gives ", X" and the label reads
                            // "A, B, X".
                            String speciality = "";
                            for (DoctorDetailsModel.DoctorDetailsModelResponse.DoctorData.DocBasicInfo.SpecialityData specialityData : doctorDetailsModel.getResponse().getDoctorData().getBasic().getSpecialityData())
                                speciality += specialityData.getName() + "," + " ";
                            if (speciality.endsWith(", "))
                                speciality = speciality.substring(0, speciality.length() - 2);
                            // With no other specialities the leading ", " is trimmed to "",
                            // leaving "A, B"; with no speciality names the other list starts
                            // empty, so X alone gives "X".
                            String docOtherSpeciality = TextUtils.isEmpty(speciality) ? "" : ", ";
                            if (doctorDetailsModel.getResponse().getDoctorData().getBasic().getOtherSpeciality() != null) {
                                for (String otherSpecialityData : doctorDetailsModel.getResponse().getDoctorData().getBasic().getOtherSpeciality())
                                    docOtherSpeciality += otherSpecialityData + "," + " ";
                            }
                            if (docOtherSpeciality.endsWith(", "))
                                docOtherSpeciality = docOtherSpeciality.substring(0, docOtherSpeciality.length() - 2);
                            lblSpeciality.setText(speciality + docOtherSpeciality);
                            // Lets a long speciality list scroll inside the label instead of being
                            // cut off.
                            lblSpeciality.setMovementMethod(new ScrollingMovementMethod());
                            // The combined text is also saved under doc_speciality for later reads
                            // from preferences.
                            getPrefHelper().addString("doc_speciality", speciality + docOtherSpeciality);
                        } else {
                            // When the speciality list is null the label is cleared and the other
                            // specialities are not shown either.
                            lblSpeciality.setText("");
                        }

                        lblName.setText(doctorDetailsModel.getResponse().getDoctorData().getBasic().getName());
                        // With an empty image field imgProfile is left as it was.
                        if (!TextUtils.isEmpty(doctorDetailsModel.getResponse().getDoctorData().getBasic().getImage())) {

                            String url = Methods.getMappedImageUrl(doctorDetailsModel.getResponse().getDoctorData().getBasic().getImage());
                            Log.d("Profile_Image", "Image URL " + url);
                            // Picasso loads asynchronously, crops to a circle at the profile
                            // dimensions, and shows the default picture while loading and on
                            // failure.
                            Picasso.with(getActivity())
                                    .load(url)
                                    .transform(new CircleTransform())
                                    .resizeDimen(R.dimen.profile_img_width, R.dimen.profile_img_height)
                                    .centerCrop()
                                    .placeholder(R.drawable.nav_drawer_def_profile_pic)
                                    .error(R.drawable.nav_drawer_def_profile_pic)
                                    .into(imgProfile);
                        }
                    } else {
                        Methods.toastShort(doctorDetailsModel.getResponse().getMessage(), getActivity());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
            }
        }
    }

    /**
     * Headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    /**
     * Public so the host can force a reload; it sends the same request as onResume.
     */
    public void refreshDrawer() {
        //profile doctor details
        callDoctorDetailsWs(this, this);
    }

}
