/*
 * Drives the login screen's two social sign-in buttons with Robolectric and checks where each
 * account lands. socialSignIn builds a fresh LoginActivity, taps a button and feeds back the
 * account Intent built by google or facebook. next then polls for the screen the app opens after
 * that. A known id goes straight to the dashboard and records the login in prefs. An unknown
 * Google id walks through the signup and clinic screens and ends with an account that can sign in
 * again, while a cancelled result opens nothing and sends no request.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Google and Facebook sign-in: a known account signs in, an unknown one signs up with its id. */
public class SocialSignInTest extends AppTest {

    /**
     * Both account builders share this name and email, so the signup form assertions can compare
     * against them.
     */
    private static final String NAME = "Ravi Menon";
    private static final String EMAIL = "ravi.menon@example.com";

    /** The account the Google sign-in screen answers with (the stand-in reads these extras). */
    private static Intent google(String id) {
        // The photo URL points at an image served by the test backend, so the signup screen
        // fetches a real picture and can send it on to be cropped.
        return new Intent().putExtra("id", id).putExtra("displayName", NAME).putExtra("email", EMAIL)
                .putExtra("photoUrl", backend().baseUrl() + "/advertise/banner/mdpiandroid.png");
    }

    /** The account the Facebook login screen answers with. */
    private static Intent facebook(String id) {
        return new Intent().putExtra("id", id).putExtra("name", NAME).putExtra("email", EMAIL)
                .putExtra("picture", backend().baseUrl() + "/advertise/banner/mdpiandroid.png");
    }

    /** Taps the button on a new login screen and hands back the account (null: cancelled). */
    private static Activity socialSignIn(int buttonId, Intent account) {
        // setup() runs create, start and resume, so the button is laid out and clickable before
        // the tap.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(buttonId).performClick();
        // The tap must start an activity for result; asked is that request, and its intent is
        // needed to route the answer back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Robolectric also records a start-for-result in the plain started-activity queue;
        // draining that entry here keeps next() from returning the sign-in request instead of the
        // screen opened after the answer.
        shadowOf(login).getNextStartedActivity();
        // A null account answers RESULT_CANCELED with no data, which is how the cancelled case
        // backs out of sign-in.
        shadowOf(login).receiveResult(asked.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        return login;
    }

    /** The next screen the app opens (intents for other apps, like the crop step, are passed over). */
    private static Intent next(Activity activity) {
        // The one-slot array lets the polling lambda hand back the intent it took, since a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll removes one intent from the queue, so implicit intents with no component, such
        // as the crop request, are consumed and skipped until an intent naming one of the app's
        // activities appears.
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /** Taps the first row of a list dialog once the list is loaded. */
    private static void pickFirst(Dialog dialog, int listId) {
        ListView list = (ListView) dialog.findViewById(listId);
        // The list fills after a load, so a tap before the adapter has rows would click nothing.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The click passes a null view, position 0 and id 0, so the screen's item listener is
        // expected to work from the position alone.
        list.performItemClick(null, 0, 0);
    }

    /**
     * Taps a label that shows a support DialogFragment and returns that fragment's dialog, looked
     * up by the tag the screen shows it under.
     */
    private static Dialog supportDialog(ActionBarActivity activity, int labelId, String tag) {
        activity.findViewById(labelId).performClick();
        // idle() lets the posted fragment transaction run; without it findFragmentByTag would
        // still return null.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the label of an alert list and its first item, once the list has items. */
    private static void pickFirstItem(Activity activity, int labelId) {
        // Each poll taps the label again, because a dialog opened before its items loaded stays
        // empty; an empty one is dismissed so the next poll's dialog becomes the latest.
        waitFor("the list", () -> {
            activity.findViewById(labelId).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert.getListView() != null && alert.getListView().getCount() > 0) {
                return true;
            }
            alert.dismiss();
            return false;
        });
        // The dialog that passed the check is still the latest one, so item 0 is clicked on a list
        // known to have rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void aFacebookAccountTheBackendKnowsSignsIn() {
        // Putting this Facebook id on the seeded account makes the backend know it, which is what
        // sends the login to the dashboard.
        seedAccount().put("facebook_id", "fb-1001");
        Intent next = next(socialSignIn(R.id.btnLoginFacebook, facebook("fb-1001")));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(seedAccount().get("user_id"), prefs().getString("user_id", null));
        // The request log shows the app asked the backend to log in rather than only writing prefs
        // itself.
        assertTrue(backend().requests.contains("user/login"));
    }

    @Test
    public void aGoogleAccountTheBackendDoesNotKnowSignsUpWithItsId() throws Exception {
        // The intent returned by next() becomes the signup screen's start intent, so the account
        // extras forwarded by the login screen reach the form.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class,
                next(socialSignIn(R.id.btnLoginGoogle, google("g-2002")))).setup().get();
        // The form prefixes the account's display name with "Dr. ".
        assertEquals("Dr. " + NAME, text(signup, R.id.txtSignupDoctorName));
        assertEquals(EMAIL, text(signup, R.id.txtSignupEmail));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // peek leaves the request in the queue; receiveResult later needs its intent to route the
        // cropped picture back.
        waitFor("the picture's crop", () -> (crop[0] = shadowOf(signup).peekNextStartedActivityForResult()) != null
                && "com.android.camera.action.CROP".equals(crop[0].intent.getAction()));
        // The crop request's data URI names the downloaded photo as a local file, so reading it
        // proves the picture was fetched from photoUrl.
        byte[] file = Files.readAllBytes(Paths.get(crop[0].intent.getData().getPath()));
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertEquals(320, picture.getWidth()); // the stand-in's mdpi banner, 320 x 50
        // The answer mimics a crop app: a 128 by 128 scaled copy under the "data" extra.
        shadowOf(signup).receiveResult(crop[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 128, 128, false)));

        type(signup, R.id.txtSignupPassword, "secret12");
        type(signup, R.id.txtSignupConfirmPassword, "secret12");
        type(signup, R.id.txtMobileVerify, "9123456780");
        type(signup, R.id.txtYearsOfExp, "8");
        type(signup, R.id.txtSignupRegNo, "KMC-4411");
        // Speciality, degree and council are support dialog fragments, while gender is a plain
        // alert list, so each goes through its own helper.
        pickFirst(supportDialog(signup, R.id.lblSignupSpecialty, "specialityListDialog"), R.id.lstSpeciality);
        pickFirst(supportDialog(signup, R.id.lblSignupDegree, "degreeListDialog"), R.id.lstDegree);
        pickFirst(supportDialog(signup, R.id.lblSignupRegCouncil, "councilListDialog"), R.id.lstCouncil);
        pickFirstItem(signup, R.id.lblSignupGender);
        pickDate(signup, R.id.lblDOBSignup, "datePicker", LocalDate.of(1980, 5, 15));
        signup.findViewById(R.id.chkTC).performClick();
        signup.findViewById(R.id.btnSignupAddClinicDetails).performClick();

        Intent toClinic = next(signup);
        // The clinic screen receives the signup fields as a serializable map, and the Google id
        // must travel in it under google_id.
        assertEquals("g-2002", ((Map<?, ?>) toClinic.getSerializableExtra("signupParamList")).get("google_id"));
        AddClinicActivity clinic = Robolectric.buildActivity(AddClinicActivity.class, toClinic).setup().get();
        type(clinic, R.id.txtClinicHospitalName, "Menon Clinic");
        type(clinic, R.id.txtClinicHospitalAddress, "12 MG Road");
        type(clinic, R.id.txtPincode, "560001");
        type(clinic, R.id.txtCode, "080");
        type(clinic, R.id.txtPhoneNumber, "23456789");
        pickFirstItem(clinic, R.id.lblState);
        pickFirstItem(clinic, R.id.lblCity);
        clinic.findViewById(R.id.lblLocality).performClick();
        pickFirst(dialogFragment(clinic, "localityListDialog"), R.id.lstLocality);
        pickFirstItem(clinic, R.id.lblConsultaionFees);
        pickFirstItem(clinic, R.id.lblDurationDropdown);
        clinic.findViewById(R.id.lblMonday).performClick();
        pickTime(clinic, R.id.lbl1stHalfFrom, 9);
        pickTime(clinic, R.id.lbl1stHalfTo, 13);
        clinic.findViewById(R.id.btnAddClinicSubmit).performClick();

        // The success dialog is looked up on the framework fragment manager, not the support one.
        waitFor("the end of sign-up", () -> clinic.getFragmentManager().findFragmentByTag("SignupSuccessDialog") != null);
        assertEquals("g-2002", storedAccount(EMAIL).get("google_id"));
        // A stored image path containing "/files/" shows the cropped picture was uploaded with the
        // account.
        assertTrue(String.valueOf(storedAccount(EMAIL).get("image")).contains("/files/"));
        // Clearing prefs signs the app out, so the second Google sign-in must go through the
        // backend and find the id it just stored.
        prefs().edit().clear().commit();
        assertEquals(DashboardActivity.class.getName(),
                next(socialSignIn(R.id.btnLoginGoogle, google("g-2002"))).getComponent().getClassName());
        assertEquals(storedAccount(EMAIL).get("user_id"), prefs().getString("user_id", null));
    }

    @Test
    public void aCancelledSignInSendsNothing() {
        // A cancelled Google result only shows a failure toast.
        socialSignIn(R.id.btnLoginGoogle, null);
        assertEquals("Google sign-in failed.", ShadowToast.getTextOfLatestToast());
        Activity login = socialSignIn(R.id.btnLoginFacebook, null);
        // idle() flushes any work posted for the cancelled Facebook result, so the check below is
        // not made too early.
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither cancelled attempt reached the backend.
        assertTrue(backend().requests.isEmpty());
    }
}
