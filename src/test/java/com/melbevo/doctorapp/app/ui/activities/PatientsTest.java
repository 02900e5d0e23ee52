/*
 * Exercises the patient screens under Robolectric against the rows stored in `backend().store`.
 * The list loads the doctor's patients, filters them by search text, and opens the add, edit and
 * profile screens. The add screen needs a loaded clinic list before saving. It validates fields,
 * uploads a picked and cropped photo before saving the patient, and then starts a fresh list. The
 * list also works as a picker: started for request 26 it hides the edit pencil and returns the
 * tapped patient. A patient added from the picker under request 27 is returned straight away.
 * Dates are shown as dd-MM-yyyy and stored as yyyy-MM-dd.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.PatientListData;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Patients: the list and its search, adding, editing, the profile and the appointment's patient picker. */
public class PatientsTest extends AppTest {

    /**
     * Every test runs as a doctor on package 30.
     */
    @Before
    public void signInOnPackage30() {
        signInSeedDoctor("30");
        // `patientListData` is a static field, so it is cleared here. Otherwise a patient set for
        // editing in one test could leak into the next test's add screen.
        AddPatientActivity.patientListData = null;
    }

    /**
     * The add screen needs at least one clinic. Without one it closes, as
     * `aDoctorWithoutAClinicCannotAddAPatient` shows.
     */
    private static void addClinic() {
        storeRow("clinics", "name", "Rao Clinic", "other_location", "Jayanagar");
    }

    /**
     * Gender F, date of birth 1990-03-05 and the address are fixed. The tests expect "Female",
     * "05-03-1990" and "12 Lake Road" from them.
     */
    private static Map<String, Object> storePatient(String name, String contact, String email) {
        return storeRow("patients", "patient_name", name, "patient_contact", contact, "patient_email", email,
                "patient_gender", "F", "patient_dob", "1990-03-05", "patient_address", "12 Lake Road");
    }

    private static Map<String, Object> storedPatient(String name) {
        return backend().store.find("patients", "patient_name", name);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly the expected number of rows. It then measures the list
     * and lays it out at 480 by 2000 so rows can be built and clicked.
     */
    private static ListView listShown(Activity list, int rows) {
        ListView view = (ListView) list.findViewById(R.id.listPatients);
        waitFor("the patients", () -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        view.measure(0, 0);
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading laid-out children, so any
     * position can be read whatever is on screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(rowText(list, i, R.id.txtPatientName));
        }
        return out;
    }

    /**
     * The clinic spinner gets an adapter only once the clinic list has loaded. Waiting for it
     * keeps a later save from being refused for lack of a clinic.
     */
    private static AddPatientActivity addScreen(Intent intent) {
        AddPatientActivity add = start(AddPatientActivity.class, intent);
        Spinner clinics = (Spinner) add.findViewById(R.id.spnselectclinic);
        waitFor("the clinics", () -> clinics.getAdapter() != null);
        return add;
    }

    /** Picks a picture through the app's dialog (0 camera, 1 gallery) and hands back the crop. */
    private static void pickPhoto(Activity add, int source, int color) throws Exception {
        add.findViewById(R.id.imgProfilePicAddAppointment).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        ShadowActivity screen = shadowOf(add);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // For the camera, the activity reads the picture from the EXTRA_OUTPUT file, so a JPEG is
        // written there first. For the gallery, a content URI is returned instead. Either way a
        // crop request with code 1030 must follow.
        if (source == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output path's parent folders may not exist yet, so they are created before the
            // file is written.
            new java.io.File(output.getPath()).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            screen.receiveResult(pick.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        }
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1030, crop.requestCode);
        // The crop answer carries the bitmap in the "data" extra. The photo view must then show
        // that colour.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(shows((ImageView) add.findViewById(R.id.imgProfilePicAddAppointment), color));
    }

    /**
     * Checks only the centre pixel and allows up to 39 per channel. A JPEG round trip can shift
     * colours slightly: a red channel of 255 read back as 240 still matches, but 210 does not.
     */
    private static boolean shows(ImageView image, int color) {
        Drawable d = image.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }

    /** Robolectric's canvas draws no circle, so a round photo is known by its request and Picasso's drawable. */
    private static boolean loaded(ImageView image, String url) {
        // The stored image URL is cut from "files/" onward before it is looked up in the request
        // log. The log is checked for that part of the path.
        return backend().requests.contains(url.substring(url.indexOf("files/")))
                && image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /**
     * Request code 26 makes the list act as a patient picker, as the appointment screen starts it.
     */
    private static Intent pickerIntent() {
        return new Intent().putExtra("request_code", 26);
    }

    @Test
    public void listShowsThePatientsAndSearchKeepsNamesStartingWithTheText() {
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        storePatient("joan Dsouza", "9876500002", "joan@example.com");
        storePatient("ANAND Kumar", "9876500003", "anand@example.com");
        PatientListingActivity list = start(PatientListingActivity.class, new Intent());
        ListView rows = listShown(list, 3);
        assertTrue(backend().requests.contains("scheduler_app/GetAllPatientsByDoctorId"));
        assertEquals("Anita Shah", rowText(rows, 0, R.id.txtPatientName));
        assertEquals("9876500001", rowText(rows, 0, R.id.txtpatientPhone));
        assertEquals("anita@example.com", rowText(rows, 0, R.id.txtpatientEmail));
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgEditPatient).getVisibility());

        // Search keeps names that start with the text, ignoring case. With "an", Anita and ANAND
        // stay, while joan drops out because its "an" is not at the start. Clearing the text
        // restores all three.
        type(list, R.id.edtsearch, "an");
        assertEquals(java.util.Arrays.asList("Anita Shah", "ANAND Kumar"), names(rows));
        type(list, R.id.edtsearch, "Anan");
        assertEquals(java.util.Collections.singletonList("ANAND Kumar"), names(rows));
        type(list, R.id.edtsearch, "");
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** The "No patients" alert, not the progress dialog (also an AlertDialog) of the request before it. */
    private static boolean noPatientsShown() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && !(alert instanceof android.app.ProgressDialog);
    }

    private static AlertDialog noPatientsAlert(Intent intent, List<PatientListingActivity> started) {
        // The reset means the alert waited for next can only come from the list started here.
        ShadowAlertDialog.reset();
        started.add(start(PatientListingActivity.class, intent));
        waitFor("the alert", PatientsTest::noPatientsShown);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listClosesItsDialogAndSaysSoWhenTheServerCannotBeReached() {
        withServerDown(() -> {
            PatientListingActivity list = start(PatientListingActivity.class, new Intent());
            waitFor("the error", () -> !progressDialogShowing());
            assertEquals(list.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void withNoPatientTheAlertOffersToAddOneOrCloses() {
        List<PatientListingActivity> lists = new ArrayList<>();
        AlertDialog alert = noPatientsAlert(new Intent(), lists);
        assertEquals("No patients", shadowOf(alert).getTitle().toString());
        // In plain mode, Add starts `AddPatientActivity` and keeps the list open. In picker mode
        // it starts the add screen for result 27, passing 27 as request_code too. Cancel finishes
        // the list.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AddPatientActivity.class.getName(), shadowOf(lists.get(0)).getNextStartedActivity().getComponent().getClassName());
        assertFalse(lists.get(0).isFinishing());

        noPatientsAlert(pickerIntent(), lists);
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult add = shadowOf(lists.get(1)).getNextStartedActivityForResult();
        assertEquals(27, add.requestCode);
        assertEquals(27, add.intent.getIntExtra("request_code", 0));

        noPatientsAlert(new Intent(), lists);
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lists.get(2).isFinishing());
    }

    @Test
    public void addedPatientWithAPhotoShowsInTheList() throws Exception {
        addClinic();
        PatientListingActivity list = start(PatientListingActivity.class, new Intent());
        waitFor("the alert", PatientsTest::noPatientsShown);
        // The search text becomes the new patient's first name, and the list's search box is
        // cleared.
        type(list, R.id.edtsearch, "Ravi Menon");
        list.findViewById(R.id.txtaddPatient).performClick();
        AddPatientActivity add = addScreen(shadowOf(list).getNextStartedActivity());
        assertEquals("Ravi Menon", text(add, R.id.edtFirstName));
        assertEquals("", text(list, R.id.edtsearch));

        type(add, R.id.edtContactNo, "9812345678");
        type(add, R.id.edtEmail, "ravi@example.com");
        type(add, R.id.edtAddress, "4 Hill Street");
        ((Spinner) add.findViewById(R.id.spnGender)).setSelection(1);
        pickDate(add, R.id.btnDateofBirth, "DateSelector", LocalDate.of(1985, 11, 9));
        assertEquals("09-11-1985", text(add, R.id.txtDateofBirth));
        pickPhoto(add, 0, Color.RED);
        add.findViewById(R.id.btn_add).performClick();
        waitFor("the save", add::isFinishing);

        assertEquals("Add Patient Sucessfuly", ShadowToast.getTextOfLatestToast());
        // The photo upload must come before AddPatient, so the saved row already carries the
        // uploaded name ending in .JPEG.
        assertTrue(backend().requests.indexOf("user/imageupload") < backend().requests.indexOf("scheduler_app/AddPatient"));
        Map<String, Object> ravi = storedPatient("Ravi Menon");
        assertEquals("9812345678", ravi.get("patient_contact"));
        assertEquals("1985-11-09", ravi.get("patient_dob"));
        assertEquals("M", ravi.get("patient_gender"));
        assertTrue(((String) ravi.get("patient_image")).endsWith(".JPEG"));

        // After saving, the add screen starts a fresh list. Building it from that intent shows the
        // new row and its photo.
        PatientListingActivity after = start(PatientListingActivity.class, shadowOf(add).getNextStartedActivity());
        ListView rows = listShown(after, 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Ravi Menon", text(row, R.id.txtPatientName));
        ImageView photo = (ImageView) row.findViewById(R.id.img_proPic);
        waitFor("the photo", () -> loaded(photo, (String) ravi.get("patient_image")));
    }

    @Test
    public void eachFieldIsCheckedBeforeSaving() {
        addClinic();
        AddPatientActivity add = addScreen(new Intent());
        // Clearing the log lets the final check prove that validation stopped every save before
        // any request. Fields are checked in order: first name, phone, then phone length, where
        // nine digits is too short.
        backend().requests.clear();
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edtFirstName, "Ravi");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.enter_phone), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edtContactNo, "981234567");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.phone_short), ShadowToast.getTextOfLatestToast());
        assertTrue(backend().requests.isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void savingBeforeTheClinicsHaveLoadedAsksForAClinic() {
        addClinic();
        // With the server down the clinic list never fills. Saving then asks for a clinic and the
        // screen stays open.
        withServerDown(() -> {
            AddPatientActivity add = start(AddPatientActivity.class, new Intent());
            waitFor("the failed clinic list", () -> !progressDialogShowing());
            type(add, R.id.edtFirstName, "Ravi Menon");
            type(add, R.id.edtContactNo, "9812345678");
            add.findViewById(R.id.btn_add).performClick();
            assertEquals("Please select the clinic.", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        });
    }

    @Test
    public void withoutACropAppASquarePhotoIsShown() throws Exception {
        addClinic();
        AddPatientActivity add = addScreen(new Intent());
        squarePhotoWithoutCropApp(add, R.id.imgProfilePicAddAppointment);
        ImageView photo = (ImageView) add.findViewById(R.id.imgProfilePicAddAppointment);
        assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aDoctorWithoutAClinicCannotAddAPatient() {
        // No clinic is stored, so the screen closes once doctor/getclinic has answered.
        AddPatientActivity add = start(AddPatientActivity.class, new Intent());
        waitFor("the screen to close", add::isFinishing);
        assertTrue(backend().requests.contains("doctor/getclinic"));
    }

    @Test
    public void theRowsPencilEditsThePatient() throws Exception {
        addClinic();
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        PatientListingActivity list = start(PatientListingActivity.class, new Intent());
        ListView rows = listShown(list, 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgEditPatient).performClick();
        AddPatientActivity edit = addScreen(shadowOf(list).getNextStartedActivity());
        // The edit screen uses the edit title and fills every field. The stored date 1990-03-05
        // shows as 05-03-1990, and gender F selects "Female".
        assertEquals(edit.getString(R.string.title_activity_patient_edit_profile), edit.getSupportActionBar().getTitle());
        assertEquals("Anita Shah", text(edit, R.id.edtFirstName));
        assertEquals("9876500001", text(edit, R.id.edtContactNo));
        assertEquals("05-03-1990", text(edit, R.id.txtDateofBirth));
        assertEquals("Female", ((Spinner) edit.findViewById(R.id.spnGender)).getSelectedItem());

        type(edit, R.id.edtFirstName, "Anita Rao");
        type(edit, R.id.edtContactNo, "9876500009");
        pickPhoto(edit, 1, Color.BLUE);
        edit.findViewById(R.id.btn_add).performClick();
        waitFor("the save", edit::isFinishing);

        Map<String, Object> anita = storedPatient("Anita Rao");
        // The unchanged date of birth must still be saved in the server format.
        assertEquals("1990-03-05", anita.get("patient_dob"));
        assertEquals("9876500009", anita.get("patient_contact"));
        PatientListingActivity after = start(PatientListingActivity.class, shadowOf(edit).getNextStartedActivity());
        ListView shown = listShown(after, 1);
        assertEquals("Anita Rao", rowText(shown, 0, R.id.txtPatientName));
        assertEquals("9876500009", rowText(shown, 0, R.id.txtpatientPhone));
        View row = shown.getAdapter().getView(0, null, shown);
        waitFor("the photo", () -> loaded((ImageView) row.findViewById(R.id.img_proPic), (String) anita.get("patient_image")));
        // Tapping the name opens the profile, which must show the edited name, phone and photo.
        row.findViewById(R.id.txtPatientName).performClick();
        PatientProfileAcitivity profile = start(PatientProfileAcitivity.class, shadowOf(after).getNextStartedActivity());
        assertEquals("Anita Rao", text(profile, R.id.lblMyProfilPatientName));
        assertEquals("9876500009", text(profile, R.id.lblMyProfileMobNo));
        waitFor("the photo", () -> loaded((ImageView) profile.findViewById(R.id.imgMyProfilePic), (String) anita.get("patient_image")));
    }

    @Test
    public void aRecreatedEditScreenStillSavesThePatient() {
        addClinic();
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        PatientListingActivity list = start(PatientListingActivity.class, new Intent());
        ListView rows = listShown(list, 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgEditPatient).performClick();
        // The edit screen is recreated at once. It must stay in edit mode, showing SAVE, and
        // update the one existing row rather than add a second.
        AddPatientActivity edit = Robolectric.buildActivity(AddPatientActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().recreate().get();
        waitFor("the clinics", () -> ((Spinner) edit.findViewById(R.id.spnselectclinic)).getAdapter() != null);
        assertEquals("SAVE", text(edit, R.id.btn_add));
        type(edit, R.id.edtContactNo, "9876500009");
        edit.findViewById(R.id.btn_add).performClick();
        waitFor("the save", edit::isFinishing);
        assertEquals(1, backend().store.table("patients").size());
        assertEquals("9876500009", storedPatient("Anita Shah").get("patient_contact"));
        assertEquals("1990-03-05", storedPatient("Anita Shah").get("patient_dob"));
    }

    @Test
    public void aDateOfBirthPickedAfterTheScreenTurnsIsShownAndSaved() {
        addClinic();
        ActivityController<AddPatientActivity> add = Robolectric.buildActivity(AddPatientActivity.class, new Intent()).setup();
        // The date dialog is opened, then the screen is recreated. The restored "DateSelector"
        // dialog must deliver its date to the new activity.
        add.get().findViewById(R.id.btnDateofBirth).performClick();
        idle();
        AddPatientActivity turned = add.recreate().get();
        waitFor("the clinics", () -> ((Spinner) turned.findViewById(R.id.spnselectclinic)).getAdapter() != null);
        DatePickerDialog picker = (DatePickerDialog) dialogFragment(turned, "DateSelector");
        // DatePicker months count from zero, so month 10 is November. The field shows 09-11-1985
        // and the server stores 1985-11-09.
        picker.updateDate(1985, 10, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09-11-1985", text(turned, R.id.txtDateofBirth));
        type(turned, R.id.edtFirstName, "Ravi Menon");
        type(turned, R.id.edtContactNo, "9812345678");
        turned.findViewById(R.id.btn_add).performClick();
        waitFor("the save", turned::isFinishing);
        assertEquals("1985-11-09", storedPatient("Ravi Menon").get("patient_dob"));
    }

    @Test
    public void profileShowsThePatientAndLeadsToItsEditAppointmentsAndRecords() {
        addClinic();
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        String id = (String) storedPatient("Anita Shah").get("id");
        PatientListingActivity list = start(PatientListingActivity.class, new Intent());
        ListView rows = listShown(list, 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtPatientName).performClick();
        PatientProfileAcitivity profile = start(PatientProfileAcitivity.class, shadowOf(list).getNextStartedActivity());

        assertEquals("Anita Shah", text(profile, R.id.lblMyProfilPatientName));
        assertEquals("9876500001", text(profile, R.id.lblMyProfileMobNo));
        assertEquals("anita@example.com", text(profile, R.id.lblMyProfileDocEmail));
        assertEquals("05-03-1990", text(profile, R.id.lblDate));
        assertEquals("12 Lake Road", text(profile, R.id.lblAddress));
        assertEquals("Female", text(profile, R.id.lblGendor));
        // Opening the profile stores the patient's id and name in preferences.
        assertEquals(id, prefs().getString("patient_id", null));
        assertEquals("Anita Shah", prefs().getString("patient_name", null));

        profile.findViewById(R.id.relAppoinment).performClick();
        Intent appointments = shadowOf(profile).getNextStartedActivity();
        assertEquals(AllPatientAppointmentActivity.class.getName(), appointments.getComponent().getClassName());
        assertEquals("Anita Shah", appointments.getStringExtra("patient_name"));
        profile.findViewById(R.id.relMedicalResources).performClick();
        assertEquals(ActivityMedicalRecordHome.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.lblEditPatient).performClick();
        AddPatientActivity edit = addScreen(shadowOf(profile).getNextStartedActivity());
        assertEquals("Anita Shah", text(edit, R.id.edtFirstName));
        assertEquals("SAVE", text(edit, R.id.btn_add));
    }

    @Test
    public void theAppointmentScreenShowsThePatient() {
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        ListView rows = listShown(start(PatientListingActivity.class, new Intent()), 1);
        // The static field is set only while the screen starts and cleared right after, so later
        // tests start without it.
        PatientAppoinmentActivity.patientListData = (PatientListData) rows.getAdapter().getItem(0);
        Activity appointment = start(PatientAppoinmentActivity.class, new Intent());
        PatientAppoinmentActivity.patientListData = null;
        assertEquals("Anita Shah", text(appointment, R.id.lblMyProfilPatientName));
        assertEquals("05-03-1990", text(appointment, R.id.lblDate));
        assertEquals("Female", text(appointment, R.id.lblGendor));
    }

    @Test
    public void theAppointmentsPatientFieldPicksAPatient() {
        addClinic();
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        storePatient("Ravi Menon", "9812345678", "ravi@example.com");
        AddAppointmentActivity appointment = start(AddAppointmentActivity.class, new Intent());
        appointment.findViewById(R.id.edtFirstName).performClick();
        // Tapping the patient field starts the list for result 26.
        ShadowActivity.IntentForResult pick = shadowOf(appointment).getNextStartedActivityForResult();
        assertEquals(26, pick.requestCode);

        PatientListingActivity picker = start(PatientListingActivity.class, pick.intent);
        ListView rows = listShown(picker, 2);
        // In picker mode the edit pencil is hidden. Tapping a row finishes the list with
        // RESULT_OK, and the result fills the appointment's name and contact.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgEditPatient).getVisibility());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(appointment).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Ravi Menon", text(appointment, R.id.edtFirstName));
        assertEquals("9812345678", text(appointment, R.id.edtContactNo));
    }

    @Test
    public void aPatientAddedFromThePickerIsReturnedAtOnce() {
        addClinic();
        storePatient("Anita Shah", "9876500001", "anita@example.com");
        ActivityController<PatientListingActivity> controller = Robolectric.buildActivity(PatientListingActivity.class, pickerIntent()).setup();
        PatientListingActivity picker = controller.get();
        listShown(picker, 1);
        type(picker, R.id.edtsearch, "Ravi Menon");
        picker.findViewById(R.id.txtaddPatient).performClick();
        ShadowActivity.IntentForResult add = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(27, add.requestCode);
        // The picker is paused and stopped while the add screen runs, as it would be behind
        // another activity. After the result arrives and the picker resumes, it must finish on its
        // own.
        controller.pause().stop();
        AddPatientActivity screen = addScreen(add.intent);
        type(screen, R.id.edtContactNo, "9812345678");
        screen.findViewById(R.id.btn_add).performClick();
        waitFor("the save", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(picker).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        controller.restart().resume();
        waitFor("the picker to return", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The new patient comes back as a serializable extra keyed by the class name, carrying the
        // id of the stored row.
        PatientListData ravi = (PatientListData) shadowOf(picker).getResultIntent().getSerializableExtra(PatientListData.class.getName());
        assertEquals("Ravi Menon", ravi.getPatientname());
        assertEquals(Integer.parseInt((String) storedPatient("Ravi Menon").get("id")), ravi.getPatientid());
    }
}
