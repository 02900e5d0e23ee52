/*
 * Robolectric tests of the doctor sign-up flow. SignupActivity is reached through LoginActivity's
 * sign-up button, filled through its own controls and list dialogs, and submitted to
 * AddClinicActivity, whose clinic form finishes the account. The helpers build on one another:
 * listDialog and pick open a tagged list dialog and choose a row, fill uses them for every field,
 * submit clicks the add-clinic button and polls nextScreen, and fillClinic completes the second
 * screen. Asynchronous answers are awaited with waitFor, answered or allAnswersTakenIn, and the
 * order of server calls is read from backend().requests.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.dialog.RegistrationReminderDialog;
import com.melbevo.doctorapp.app.ui.dialog.SignupSuccessDialog;
import com.melbevo.doctorapp.app.ui.dialog.VerificationDialog;
import com.melbevo.doctorapp.app.utils.Methods;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up as a new doctor: the form and its checks, the terms, the Verify button, and the first clinic. */
public class SignUpTest extends AppTest {

    /**
     * EMAIL is not the seeded address, so the server's existence check lets it through. PASSWORD
     * has 8 characters, which sits between the 5 and 25 character values the validation test shows
     * being refused.
     */
    private static final String EMAIL = "neha.joshi@example.com";
    private static final String PASSWORD = "secret77";
    private static final String MOBILE = "9123456780";

    /**
     * Used for the gender, state, city, fee, duration and photo-source pickers, which are plain
     * AlertDialogs. idle lets the click's handler run before the next step.
     */
    private static void clickItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** The sign-up form as LoginActivity's sign-up button opens it. */
    private static SignupActivity openSignup() {
        return signupScreen().get();
    }

    /**
     * Going through the login screen gives SignupActivity exactly the intent and extras the
     * sign-up button sets. Returning the controller lets tests recreate the activity later.
     */
    private static ActivityController<SignupActivity> signupScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginSignup).performClick();
        return Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Opens a list dialog from its label and waits for its rows; returns the dialog. */
    private static Dialog listDialog(ActionBarActivity a, int label, String tag) {
        // The dialog fragment is only added after the click, so idle must run before the lookup.
        // The wait then covers list rows that arrive asynchronously.
        a.findViewById(label).performClick();
        idle();
        Dialog dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        waitFor(tag, () -> listOf(dialog).getCount() > 0);
        return dialog;
    }

    /**
     * Each list dialog uses one of these four ListView ids, so the first id present in the dialog
     * is returned. Returns null if the dialog has none of them.
     */
    private static ListView listOf(Dialog dialog) {
        for (int id : new int[]{R.id.lstSpeciality, R.id.lstDegree, R.id.lstCouncil, R.id.lstLocality}) {
            if (dialog.findViewById(id) != null) {
                return (ListView) dialog.findViewById(id);
            }
        }
        return null;
    }

    /**
     * Clicks the row by its position and idles so the selection is handled before the next field
     * is touched.
     */
    private static void pick(ActionBarActivity a, int label, String tag, int row) {
        shadowOf(listOf(listDialog(a, label, tag))).performItemClick(row);
        idle();
    }

    /** Fills every field through its control: a listed speciality and degree, gender Female, born 5-3-1988. */
    private static SignupActivity fill(String email, String mobile, boolean registration) {
        // Fields are filled in the order the form checks them. Gender item 1 ends up as "F" and
        // the picked date as "5-3-1988" in the sign-up map. When registration is false, the number
        // and council stay empty, which makes submit show the reminder dialog.
        SignupActivity a = openSignup();
        type(a, R.id.txtSignupDoctorName, "Dr. Neha Joshi");
        type(a, R.id.txtSignupEmail, email);
        type(a, R.id.txtSignupPassword, PASSWORD);
        type(a, R.id.txtSignupConfirmPassword, PASSWORD);
        type(a, R.id.txtMobileVerify, mobile);
        pick(a, R.id.lblSignupSpecialty, "specialityListDialog", 0);
        pick(a, R.id.lblSignupDegree, "degreeListDialog", 0);
        type(a, R.id.txtYearsOfExp, "6");
        a.findViewById(R.id.lblSignupGender).performClick();
        clickItem(1);
        pickDate(a, R.id.btnCalendarSignup, "datePicker", LocalDate.of(1988, 3, 5));
        if (registration) {
            type(a, R.id.txtSignupRegNo, "MMC-2014-1234");
            pick(a, R.id.lblSignupRegCouncil, "councilListDialog", 1);
        }
        ((CheckBox) a.findViewById(R.id.chkTC)).setChecked(true);
        return a;
    }

    /** The next screen started by name (skipping the camera, gallery and crop intents). */
    private static Intent nextScreen(Activity a) {
        // Camera, gallery and crop intents carry no component, so they are drained until an intent
        // that names an activity appears. Returns null once the queue is empty.
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null && next.getComponent() == null) {
            continue;
        }
        return next;
    }

    private static Intent submit(Activity a) {
        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        // The result holder is a one-element array because a lambda can only capture effectively
        // final locals. Each poll drains more started intents until one names a screen.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextScreen(a)) != null);
        return next[0];
    }

    /** Camera (item 0) or gallery (item 1), then the crop step answering a 128 x 128 bitmap; returns the crop intent. */
    private static Intent photo(Activity a, int item) {
        a.findViewById(R.id.imgProfilePicCapture).performClick();
        clickItem(item);
        ShadowActivity.IntentForResult source = shadowOf(a).getNextStartedActivityForResult();
        Intent picked = item == 1 ? new Intent().setData(Uri.parse("content://media/external/images/media/7")) : null;
        // receiveResult passes the source's result back to the activity, and only then is the crop
        // intent started. This is why the second getNextStartedActivityForResult call must come
        // after it.
        shadowOf(a).receiveResult(source.intent, Activity.RESULT_OK, picked);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        return crop;
    }

    /** Waits until no progress dialog shows: the screen has its answer. */
    private static void answered() {
        waitFor("the answer", () -> !progressDialogShowing());
    }

    /** The clinic form as in "Clinics": first state, city and locality, fee range 3, 15 minutes, Monday 9 to 1. */
    private static void fillClinic(Activity c) {
        // answered is called before State and again after the state pick, so the state list and
        // then the cities for the chosen state have arrived before their dialogs open. Fee and
        // duration item 2 is the third entry, and Monday is clicked before its first-half times
        // are picked.
        type(c, R.id.txtClinicHospitalName, "Joshi Clinic");
        type(c, R.id.txtClinicHospitalAddress, "12 Hill Road");
        answered();
        c.findViewById(R.id.lblState).performClick();
        clickItem(0);
        answered();
        c.findViewById(R.id.lblCity).performClick();
        clickItem(0);
        c.findViewById(R.id.lblLocality).performClick();
        Dialog localities = dialogFragment(c, "localityListDialog");
        waitFor("the localities", () -> listOf(localities).getCount() > 0);
        shadowOf(listOf(localities)).performItemClick(0);
        idle();
        type(c, R.id.txtPincode, "400050");
        type(c, R.id.txtCode, "022");
        type(c, R.id.txtPhoneNumber, "26401234");
        c.findViewById(R.id.lblConsultaionFees).performClick();
        clickItem(2);
        c.findViewById(R.id.lblDurationDropdown).performClick();
        clickItem(2);
        c.findViewById(R.id.lblMonday).performClick();
        pickTime(c, R.id.lbl1stHalfFrom, 9);
        pickTime(c, R.id.lbl1stHalfTo, 13);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> signupParams(Intent next) {
        // The sign-up fields travel to the clinic screen as one serializable map under
        // signupParamList. The cast is unchecked because getSerializableExtra returns
        // Serializable.
        return (Map<String, String>) next.getSerializableExtra("signupParamList");
    }

    @Test
    public void signUpFormGoesOnToTheFirstClinicWithTheSignUpMap() {
        // Builds the speciality rows: a search with no match is submitted as free text, another
        // listed entry is picked, and the last row is removed. Three rows become two, with the
        // free-text entry second.
        SignupActivity a = fill(EMAIL, MOBILE, true);
        a.findViewById(R.id.btnSignupAddSpeciality).performClick();
        Dialog specialities = listDialog(a, R.id.lblSignupSpecialty, "specialityListDialog");
        ((EditText) specialities.findViewById(R.id.txtSearchSpeciality)).setText("Sports Medicine");
        waitFor("no match", () -> listOf(specialities).getCount() == 0);
        specialities.findViewById(R.id.btnEmptySubmitSpeciality).performClick();
        idle();
        a.findViewById(R.id.btnSignupAddSpeciality).performClick();
        pick(a, R.id.lblSignupSpecialty, "specialityListDialog", 2);
        a.findViewById(R.id.btnSignupAddSpeciality).performClick();
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.containerSpeciality);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).findViewById(R.id.btnRemoveView).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("Sports Medicine", text(rows.getChildAt(1), R.id.lblTextOut));
        // On the camera path, the crop intent points at a file under DCIM/Camera and asks for an
        // output 128 pixels wide.
        Intent crop = photo(a, 0);
        assertTrue(crop.getData().getPath().contains("/DCIM/Camera/"));
        assertEquals(128, crop.getIntExtra("outputX", 0));

        // Submit first checks the mobile and email with the server, then starts AddClinicActivity
        // with action type 100. In the map, the free-text speciality sits in speciality_other[0]
        // and no speciality[1] entry is made.
        Intent next = submit(a);
        assertTrue(backend().requests.contains("verification/mobile_email_exists"));
        assertEquals(AddClinicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("action_type", 0));
        Map<String, String> map = signupParams(next);
        assertEquals("Dr. Neha Joshi", map.get("name"));
        assertEquals(EMAIL, map.get("email"));
        assertEquals(PASSWORD, map.get("pass"));
        assertEquals(MOBILE, map.get("mob"));
        assertEquals("F", map.get("gender"));
        assertEquals("5-3-1988", map.get("dob"));
        assertEquals("6", map.get("yoe"));
        assertEquals("MMC-2014-1234", map.get("regno"));
        assertEquals("2", map.get("council"));
        assertEquals("1", map.get("speciality[0]"));
        assertEquals("Sports Medicine", map.get("speciality_other[0]"));
        assertNull(map.get("speciality[1]"));
        assertEquals("1", map.get("degree[0]"));
        // croppedImageUri holds a file path, since it is opened with File and later with
        // Paths.get. A non-empty file shows the cropped bitmap was written.
        assertTrue(new File(next.getStringExtra("croppedImageUri")).length() > 0);

        // Removing the free-text row and submitting again must leave speciality_other[0] out of
        // the new map.
        rows.getChildAt(1).findViewById(R.id.btnRemoveView).performClick();
        assertNull(signupParams(submit(a)).get("speciality_other[0]"));
    }

    @Test
    public void withoutACropAppASquarePhotoIsShown() throws Exception {
        SignupActivity a = openSignup();
        squarePhotoWithoutCropApp(a, R.id.imgProfilePicCapture);
        ImageView photo = (ImageView) a.findViewById(R.id.imgProfilePicSignup);
        // The check is that the bitmap shown in the profile image has not been recycled after the
        // photo step.
        assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void firstClinicCreatesTheAccountOnPackage10AndSignsTheDoctorIn() throws Exception {
        // Uses the gallery photo and then the clinic form, and the wait ends once the success
        // dialog fragment exists. The last three requests must be the image upload, the sign-up
        // and the add-clinic, in that order. They are counted from the upload because the sign-up
        // screen sends earlier requests.
        SignupActivity a = fill(EMAIL, MOBILE, true);
        photo(a, 1);
        Intent next = submit(a);
        AddClinicActivity c = Robolectric.buildActivity(AddClinicActivity.class, next).setup().get();
        fillClinic(c);
        c.findViewById(R.id.btnAddClinicSubmit).performClick();
        waitFor("the success dialog", () -> c.getFragmentManager().findFragmentByTag("SignupSuccessDialog") != null);

        List<String> asked = backend().requests;
        assertEquals(List.of("user/imageupload", "user/signup", "doctor/addclinic"),
                asked.subList(asked.indexOf("user/imageupload"), asked.size()));
        // The stored account gets package 10 and the MD5 of the password. Its image field ends in
        // the stored file's name, so the part after the last slash finds the upload, which must
        // match the cropped file byte for byte. The same doctor_id links the clinic and the
        // preferences.
        Map<String, Object> account = storedAccount(EMAIL);
        assertEquals("10", account.get("package_id"));
        assertEquals(Methods.encryptIntoMD5(PASSWORD), account.get("password"));
        String image = (String) account.get("image");
        assertArrayEquals(Files.readAllBytes(Paths.get(next.getStringExtra("croppedImageUri"))),
                backend().store.file(image.substring(image.lastIndexOf('/') + 1)));
        Map<String, Object> clinic = backend().store.find("clinics", "doctor_id", (String) account.get("doctor_id"));
        assertEquals("Joshi Clinic", clinic.get("name"));
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals("10", prefs().getString("package_id", null));
        assertEquals(account.get("doctor_id"), prefs().getString("doctor_id", null));

        Dialog success = dialogFragment(c, "SignupSuccessDialog");
        // Choose package opens PackageActivity and finishes the clinic screen.
        success.findViewById(R.id.btnCongratsChooosePackage).performClick();
        assertEquals(PackageActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    @Test
    public void successDialogNoThanksOpensTheDashboard() {
        // The dialog is shown on a login screen that has no sign-up state. No thanks must start
        // the dashboard with FLAG_ACTIVITY_CLEAR_TASK and finish the host.
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new SignupSuccessDialog().show(host.getFragmentManager(), "SignupSuccessDialog");
        idle();
        dialogFragment(host, "SignupSuccessDialog").findViewById(R.id.btnCongratsNoThanks).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.isFinishing());
    }

    @Test
    public void termsDialogShowsTheServersTerms() throws Exception {
        SignupActivity a = openSignup();
        // The OK button becoming enabled is the signal that the terms arrived. The WebView must
        // have loaded exactly the html from tnc.json, and masters/tnc must be the only request.
        a.findViewById(R.id.lblTC).performClick();
        idle();
        Dialog terms = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TcDialog")).getDialog();
        waitFor("the terms", () -> terms.findViewById(R.id.btnOk).isEnabled());
        String html = new JSONObject(standInData("tnc.json")).getString("html");
        assertEquals(html, shadowOf((WebView) terms.findViewById(R.id.wvTermsCondition)).getLastLoadDataWithBaseURL().data);
        assertEquals(List.of("masters/tnc"), backend().requests);
        terms.findViewById(R.id.btnOk).performClick();
        idle();
        assertFalse(terms.isShowing());
    }

    @Test
    public void verifyButtonChecksTheMobileAndEmail() {
        // A 5-digit mobile is refused locally with no request. With a valid mobile the check goes
        // to the server: its message is the second toast, no reminder dialog or screen follows,
        // and exactly one request is sent.
        SignupActivity a = openSignup();
        type(a, R.id.txtSignupEmail, EMAIL);
        type(a, R.id.txtMobileVerify, "98765");
        a.findViewById(R.id.btnSignupVerify).performClick();
        assertEquals(a.getString(R.string.error_mobile_no_length), ShadowToast.getTextOfLatestToast());
        assertTrue(backend().requests.isEmpty());

        type(a, R.id.txtMobileVerify, MOBILE);
        a.findViewById(R.id.btnSignupVerify).performClick();
        waitFor("the answer", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Not registered yet.", ShadowToast.getTextOfLatestToast());
        assertNull(a.getFragmentManager().findFragmentByTag("registrationReminderDialog"));
        assertNull(nextScreen(a));
        assertEquals(1, requestCount("verification/mobile_email_exists"));
    }

    @Test
    public void termsDialogThatCannotReachTheServerSaysSoAndCloses() {
        SignupActivity a = openSignup();
        // The first dialog is dismissed before its failure arrives, and after allAnswersTakenIn no
        // toast may have appeared, so a failure on a closed dialog stays silent. The second dialog
        // is left open and must close itself and show error_webservice_response.
        withServerDown(() -> {
            a.findViewById(R.id.lblTC).performClick();
            a.getSupportFragmentManager().executePendingTransactions();
            ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TcDialog")).dismiss();
            allAnswersTakenIn();
            assertNull(ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.lblTC).performClick();
            a.getSupportFragmentManager().executePendingTransactions();
            Dialog terms = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TcDialog")).getDialog();
            waitFor("the error", () -> !terms.isShowing());
        });
        assertEquals(a.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the mobile's verification dialog as SignupActivity.verifyMobileNumber does. */
    private static void showVerification(Activity a) {
        Bundle args = new Bundle();
        args.putString("mobileNumber", MOBILE);
        VerificationDialog dialog = new VerificationDialog(a);
        dialog.setArguments(args);
        // Retaining the instance keeps the dialog across activity recreation, which the
        // restored-screen test relies on.
        dialog.setRetainInstance(true);
        dialog.show(a.getFragmentManager(), "VerificationDialog");
    }

    /** The code of the n-th SMS to the mobile, once the dialog has taken in the stand-in's answer. */
    private static String smsCode(int n) {
        // n picks the n-th SMS sent to this mobile, in stored order. The code is whatever digits
        // remain after every non-digit is stripped from its text.
        waitFor("the SMS", () -> backend().store.where("sms", r -> MOBILE.equals(r.get("to"))).size() >= n);
        allAnswersTakenIn();
        String text = (String) backend().store.where("sms", r -> MOBILE.equals(r.get("to"))).get(n - 1).get("text");
        return text.replaceAll("\\D", "");
    }

    /** Types the code into the screen's verification dialog and submits it; returns the dialog. */
    private static Dialog submitCode(Activity a, String code) {
        Dialog dialog = dialogFragment(a, "VerificationDialog");
        // The code field lives in the dialog's window, not the activity's, so it is typed through
        // the dialog's decor view.
        type(dialog.getWindow().getDecorView(), R.id.txtVerificationCode, code);
        dialog.findViewById(R.id.btnSubmitVerifcnCode).performClick();
        return dialog;
    }

    @Test
    public void theServerChecksTheVerificationCodeItSent() {
        SignupActivity a = openSignup();
        showVerification(a);
        String code = smsCode(1);
        // A code that is surely wrong is made by using 1234 unless the real code is 1234, in which
        // case 4321 is used. The refusal shows as an error on the field and leaves Verify enabled.
        // The real code closes the dialog and turns Verify into a disabled Verified label.
        EditText field = (EditText) submitCode(a, code.equals("1234") ? "4321" : "1234").findViewById(R.id.txtVerificationCode);
        waitFor("the refusal", () -> field.getError() != null);
        assertEquals("Wrong Verification Code", field.getError().toString());
        assertTrue(a.findViewById(R.id.btnSignupVerify).isEnabled());
        Dialog dialog = submitCode(a, code);
        waitFor("the check", () -> !dialog.isShowing());
        assertEquals("Verified", text(a, R.id.btnSignupVerify));
        assertFalse(a.findViewById(R.id.btnSignupVerify).isEnabled());
    }

    @Test
    public void verificationAndReminderDialogsWorkOnTheScreenTheSystemGivesBack() {
        ActivityController<SignupActivity> screen = signupScreen();
        // Both dialogs are shown before recreation. By the time the code is submitted a second SMS
        // has been sent, and its code must verify on the recreated activity. The reminder's Fill
        // now must focus the registration field there.
        new RegistrationReminderDialog(screen.get()).show(screen.get().getFragmentManager(), "registrationReminderDialog");
        showVerification(screen.get());
        smsCode(1);
        SignupActivity a = restored(screen).get();
        Dialog dialog = submitCode(a, smsCode(2));
        waitFor("the check", () -> !dialog.isShowing());
        assertEquals("Verified", text(a, R.id.btnSignupVerify));
        dialogFragment(a, "registrationReminderDialog").findViewById(R.id.btnRegFillNow).performClick();
        idle();
        assertTrue(a.findViewById(R.id.txtSignupRegNo).isFocused());
    }

    /**
     * The toast is read straight away because each field check answers synchronously on click.
     */
    private static void expect(Activity a, String message) {
        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFieldIsCheckedInTurnBeforeAnyRequest() {
        SignupActivity a = openSignup();
        ((CheckBox) a.findViewById(R.id.chkTC)).setChecked(false);
        String tooLong = "abcdefghijklmnopqrstuvwxy";
        expect(a, a.getString(R.string.error_blank_doctor_name));
        type(a, R.id.txtSignupDoctorName, "Dr. Neha Joshi");
        expect(a, a.getString(R.string.error_blank_email));
        type(a, R.id.txtSignupEmail, "neha.joshi@");
        expect(a, a.getString(R.string.error_invalid_email));
        type(a, R.id.txtSignupEmail, EMAIL);
        expect(a, a.getString(R.string.error_blank_password));
        type(a, R.id.txtSignupPassword, "12345");
        expect(a, a.getString(R.string.error_password_min_length));
        type(a, R.id.txtSignupPassword, tooLong);
        expect(a, a.getString(R.string.error_password_max_length));
        type(a, R.id.txtSignupPassword, PASSWORD);
        expect(a, a.getString(R.string.error_blank_confirm_password));
        type(a, R.id.txtSignupConfirmPassword, "12345");
        expect(a, a.getString(R.string.error_confirm_password_min_length));
        type(a, R.id.txtSignupConfirmPassword, tooLong);
        expect(a, a.getString(R.string.error_confirm_password_max_length));
        type(a, R.id.txtSignupConfirmPassword, "secret78");
        expect(a, a.getString(R.string.error_not_matching));
        type(a, R.id.txtSignupConfirmPassword, PASSWORD);
        expect(a, a.getString(R.string.error_blank_mobile_no));
        type(a, R.id.txtMobileVerify, "98765");
        expect(a, a.getString(R.string.error_mobile_no_length));
        type(a, R.id.txtMobileVerify, MOBILE);
        expect(a, "Please Select Speciality");
        pick(a, R.id.lblSignupSpecialty, "specialityListDialog", 0);
        expect(a, "Please Select Degree");
        pick(a, R.id.lblSignupDegree, "degreeListDialog", 0);
        expect(a, "Blank Year of Experience");
        type(a, R.id.txtYearsOfExp, "6");
        expect(a, "Blank Gender");
        a.findViewById(R.id.lblSignupGender).performClick();
        clickItem(0);
        expect(a, "Blank Date of Birth");
        // A birth date one day short of 18 years ago fails the age rule. The terms check comes
        // last and shows an alert instead of a toast, and it too is checked before any server
        // call.
        pickDate(a, R.id.btnCalendarSignup, "datePicker", LocalDate.now().minusYears(18).plusDays(1));
        expect(a, "User should be min. 18yrs old");
        pickDate(a, R.id.btnCalendarSignup, "datePicker", LocalDate.of(1988, 3, 5));
        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        assertEquals("Please accept terms & conditions.", alertMessage());
        assertFalse(backend().requests.contains("verification/mobile_email_exists"));
    }

    @Test
    public void aTakenEmailStopsTheSignUpWithTheServersMessage() {
        // The seeded email passes every local check but is refused by the server, so no screen is
        // started.
        SignupActivity a = fill(SEED_EMAIL, MOBILE, true);
        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email address is already registered.", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(a));
    }

    @Test
    public void withoutRegistrationTheReminderOffersFillNowOrContinue() {
        // Without a registration number, submit shows the reminder. Fill now focuses the number
        // field and starts nothing. Continue starts the clinic screen with regno empty and no
        // council key at all.
        SignupActivity a = fill(EMAIL, MOBILE, false);
        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        waitFor("the reminder", () -> a.getFragmentManager().findFragmentByTag("registrationReminderDialog") != null);
        Dialog reminder = dialogFragment(a, "registrationReminderDialog");
        reminder.findViewById(R.id.btnRegFillNow).performClick();
        idle();
        assertTrue(a.findViewById(R.id.txtSignupRegNo).isFocused());
        assertNull(nextScreen(a));

        a.findViewById(R.id.btnSignupAddClinicDetails).performClick();
        waitFor("the reminder", () -> a.getFragmentManager().findFragmentByTag("registrationReminderDialog") != null);
        dialogFragment(a, "registrationReminderDialog").findViewById(R.id.btnRegContinue).performClick();
        Intent next = nextScreen(a);
        assertEquals(AddClinicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", signupParams(next).get("regno"));
        assertFalse(signupParams(next).containsKey("council"));
    }
}
