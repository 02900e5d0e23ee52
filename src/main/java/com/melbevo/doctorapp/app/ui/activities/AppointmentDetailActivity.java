/*
 * Shows the details of one appointment handed over in the intent. initdata reads an
 * AppointmentModel and a ClinicListData from the extras, each stored under its class name, and
 * fills the text views. It reformats the start value into a date and a time, and turns the date of
 * birth into an age through agecalc. The patient picture is drawn round with Picasso. If the
 * extras are missing, lack the model key, or hold a null model or an id of zero or less, every
 * view keeps what the layout gives it.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.models.AppointmentModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Calendar;

public class AppointmentDetailActivity extends BaseActivity {
    TextView txtaddress, txtappDate, txtappTime,
            txtemail, txtgender, txthospitalName, txtpatientAgeGender, txtpatientname, txtphone, txtreason;
    AppointmentModel appointmentModel;
    ClinicListData cliniclist;
    ImageView imgMyProfilePic;
    private Uri imguri;

    private String date;
    private String time;
    private String reason;
    private String age;
    private String address;
    private String name;
    private String gender;
    private String contact;
    private String email;
    private String hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        getSupportActionBar().setTitle(R.string.action_add_appt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_nav_default)));
        initdata();

    }

    /**
     * The views are bound first so every later step can write to them. Once the model passes its
     * checks, cliniclist is used without a null check, so the caller must put both objects in the
     * extras.
     */
    public void initdata() {
        imgMyProfilePic = (ImageView) findViewById(R.id.imgMyProfilePic);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtappDate = (TextView) findViewById(R.id.txtappDate);
        txtappTime = (TextView) findViewById(R.id.txtappTime);
        txtemail = (TextView) findViewById(R.id.txtemail);
        txtgender = (TextView) findViewById(R.id.txtgender);
        txthospitalName = (TextView) findViewById(R.id.txthospitalName);
        txtpatientAgeGender = (TextView) findViewById(R.id.txtpatientAgeGender);
        txtpatientname = (TextView) findViewById(R.id.txtpatientname);
        txtphone = (TextView) findViewById(R.id.txtphone);
        txtreason = (TextView) findViewById(R.id.txtreason);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(AppointmentModel.class.getName())) {
                Log.e("apptdetail", "entered");
                appointmentModel = (AppointmentModel) bundle.get(AppointmentModel.class.getName());
                cliniclist = (ClinicListData) bundle.get(ClinicListData.class.getName());
                if (appointmentModel != null) {
                    if (appointmentModel.getAppointmentId() > 0) {
                        Log.e("apptdetail", "entered not empty" + appointmentModel.getAppointmentId());
                        txtpatientname.setText(appointmentModel.getPatientName());
                        txtaddress.setText(appointmentModel.getPatientAddress());
                        // Both values come from the same start string, read as yyyy-MM-dd
                        // HH:mm:ss. A start ending in 14:30:00 shows 14:30 in the time view and
                        // day-month-year in the date view. If parsing fails, any view not yet set
                        // keeps its layout text.
                        try {
                            txtappDate.setText(DateUtils.convert(appointmentModel.getStart(),
                                    "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"));
                            txtappTime.setText(DateUtils.convert(appointmentModel.getStart(),
                                    "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        txtemail.setText(appointmentModel.getPatientEmail());
                        // The code is compared ignoring case, so "m" and "M" both give Male. Every
                        // other value, an empty one included, gives Female.
                        if (appointmentModel.getPatientGender().equalsIgnoreCase("M")) {
                            txtgender.setText("Male");
                        } else {
                            txtgender.setText("Female");
                        }
                        txthospitalName.setText(cliniclist.getName());
                        // The year is cut out of the yyyy-MM-dd birth date, parsed to an int and
                        // passed to agecalc. The result is joined with the raw gender code, giving
                        // text such as "34 , M". A bad date or a non-numeric year is caught, and
                        // the view keeps its layout text.
                        try {
                            txtpatientAgeGender.setText(agecalc(
                                    Integer.parseInt(DateUtils.convert(appointmentModel.getPatientDOB(),
                                            "yyyy-MM-dd", "yyyy")))
                                    + " , " + appointmentModel.getPatientGender());
                        } catch (NumberFormatException | ParseException e) {
                            e.printStackTrace();
                        }
                        txtphone.setText(appointmentModel.getPatientContact());
                        txtreason.setText(appointmentModel.getReasonForVisit());

                        // A remote picture is tried only when the image name ends with "JPEG",
                        // compared case-sensitively; Methods.getMappedImageUrl turns the name into
                        // the URL. Every other case, an empty name included, shows the clip_art
                        // drawable instead.
                        if (!TextUtils.isEmpty(appointmentModel.getPatientImage())) {
                            if (appointmentModel.getPatientImage().endsWith("JPEG")) {
                                String url = Methods.getMappedImageUrl(appointmentModel.getPatientImage());
                                Log.e("patient", "Patient Image URL..." + url);
                                // Picasso's centerCrop requires a resize first, so resizeDimen
                                // supplies one. Both sides use the same dimension, giving a square
                                // crop that CircleTransform then makes round. The placeholder is
                                // shown while loading and again if the download fails.
                                Picasso.with(getApplicationContext()).load(url)
                                        .transform(new CircleTransform())
                                        .resizeDimen(R.dimen.review_patient_pic_width_height,
                                                R.dimen.review_patient_pic_width_height)
                                        .centerCrop()
                                        .placeholder(R.drawable.photo_placeholder_patient)
                                        .error(R.drawable.photo_placeholder_patient).into(imgMyProfilePic);
                            } else {
                                Picasso.with(getApplicationContext()).load(R.drawable.clip_art)
                                        .transform(new CircleTransform())
                                        .resizeDimen(R.dimen.review_patient_pic_width_height,
                                                R.dimen.review_patient_pic_width_height)
                                        .centerCrop().into(imgMyProfilePic);
                            }

                        } else {
                            Picasso.with(getApplicationContext()).load(R.drawable.clip_art)
                                    .transform(new CircleTransform())
                                    .resizeDimen(R.dimen.review_patient_pic_width_height,
                                            R.dimen.review_patient_pic_width_height).centerCrop()
                                    .into(imgMyProfilePic);
                        }
                    }
                }
            }

        }


    }

    /**
     * Counts whole calendar years only: with current year Y and birth year B, the result is Y
     * minus B as text, whatever the month and day of birth. The value is also kept in the age
     * field before it is returned.
     */
    public String agecalc(int birthYear) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        currentYear -= birthYear;
        Log.e("agE", currentYear + "");
        age = currentYear + "";
        return age;
    }


    /**
     * The up arrow calls finish. The item still goes to the superclass, and its return value is
     * what this method returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
