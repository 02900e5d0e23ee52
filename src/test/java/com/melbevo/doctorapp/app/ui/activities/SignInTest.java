/*
 * Robolectric tests that drive LoginActivity and DashboardActivity through their real views. They
 * check the outcome in shared preferences, toasts, alerts, started intents and the request paths
 * that backend() records. Most tests build a screen with AppTest helpers such as loginScreen or
 * signIn, click a button, and then poll with waitFor because server answers arrive asynchronously.
 * Tests that assert an empty backend().requests list show that the local checks run before any
 * network call. goOffline changes the shadowed ConnectivityManager, so it must run before the
 * screen under test is built or clicked.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign in, remember me, forgot password, the sign-up entry and the dashboard. */
public class SignInTest extends AppTest {

    /**
     * Clears the active network in the shadow ConnectivityManager. The login, forgot-password and
     * dashboard screens then all see no connection in the offline test.
     */
    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() {
        // signIn returns the intent the login screen started. The checks that follow read each
        // preference a successful login writes: the stored password is the MD5 of the typed one,
        // and with remember me unchecked no plain password is kept.
        Intent next = signIn(SEED_EMAIL, SEED_PASSWORD);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(seedAccount().get("doctor_id"), prefs().getString("doctor_id", null));
        assertEquals(seedAccount().get("user_id"), prefs().getString("user_id", null));
        assertEquals("Dr. Asha Rao", prefs().getString(LoginActivity.DOCTOR_NAME, null));
        assertEquals(SEED_EMAIL, prefs().getString("user_email_id", null));
        assertEquals(Methods.encryptIntoMD5(SEED_PASSWORD), prefs().getString("user_password", null));
        assertEquals("10", prefs().getString("package_id", null));
        assertEquals("9876543210", prefs().getString("contact_number", null));
        assertFalse(prefs().getBoolean("remember_me", false));
        assertEquals("", prefs().getString("remember_user_password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        // The wrong password still reaches the server, so the test waits for its toast. No
        // activity may start and the logged-in flag must stay false.
        Activity login = loginScreen(SEED_EMAIL, "wrong-password");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("is_logged_in", false));
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeAnyRequest() {
        // Both refusals happen synchronously on click, so the toast is read without waiting: first
        // a blank email, then an address with nothing after the @. The empty request list shows
        // that neither reached the backend.
        Activity login = loginScreen("", SEED_PASSWORD);
        login.findViewById(R.id.btnLoginSubmit).performClick();
        assertEquals(login.getString(R.string.error_blank_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtLoginEmail, "asha.rao@");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(backend().requests.isEmpty());
    }

    @Test
    public void rememberMeFillsTheLoginAfterSigningOut() {
        // Checking remember me before signing in makes the login keep the credentials. Clearing
        // only is_logged_in then acts as signing out, and a freshly built LoginActivity must
        // refill both fields, including the plain-text password.
        Activity login = loginScreen(SEED_EMAIL, SEED_PASSWORD);
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
        signIn(login);
        prefs().edit().putBoolean("is_logged_in", false).commit();

        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SEED_EMAIL, text(next, R.id.txtLoginEmail));
        assertEquals(SEED_PASSWORD, text(next, R.id.txtLoginPassword));
    }

    /**
     * Returns the dialog so callers can read strings through its context.
     */
    private static Dialog forgotPassword(Activity login, String email) {
        login.findViewById(R.id.btnForgotPassword).performClick();
        return submitEmail(login, email);
    }

    /** Types the email into the shown forgot-password dialog and submits it. */
    private static Dialog submitEmail(Activity login, String email) {
        // The dialog is looked up by fragment tag on the given activity, which lets the
        // restored-screen test pass in the recreated activity.
        Dialog dialog = dialogFragment(login, "ForgotPasswordDialog");
        ((EditText) dialog.findViewById(R.id.txtForgotPassEmail)).setText(email);
        dialog.findViewById(R.id.btnForgotPassSubmit).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        // Empty login fields are enough here because only the dialog is used. Expecting exactly
        // one toast and one password/forgot request catches a submit that fires twice.
        forgotPassword(loginScreen("", ""), SEED_EMAIL);
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Instructions to reset your password have been sent to " + SEED_EMAIL + ".",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, requestCount("password/forgot"));
    }

    @Test
    public void forgotPasswordWorksOnTheScreenTheSystemGivesBack() {
        // The dialog is shown and settled with idle before restored(screen) recreates the
        // activity. It must be found again by tag on the new activity and still submit and show
        // the server's answer.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().findViewById(R.id.btnForgotPassword).performClick();
        idle();
        submitEmail(restored(screen).get(), SEED_EMAIL);
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Instructions to reset your password have been sent to " + SEED_EMAIL + ".",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordRefusesAMalformedEmail() {
        // The dialog refuses the malformed address itself, with the message read through the
        // dialog's context, and no request is made.
        Dialog dialog = forgotPassword(loginScreen("", ""), "not-an-email");
        assertEquals(dialog.getContext().getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(backend().requests.isEmpty());
    }

    @Test
    public void signUpOpensTheSignUpForm() {
        // getIntExtra falls back to 0 when the extra is missing, so reading 100 also proves the
        // action type was put in the intent.
        Activity login = loginScreen("", "");
        login.findViewById(R.id.btnLoginSignup).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra(ConstantValues.IntentExtraKeys.ACTION_TYPE, 0));
    }

    /**
     * Signs the seeded doctor in with the given package id and builds the dashboard from the
     * intent the login started, so that package is the one the dashboard sees.
     */
    private static Activity dashboard(String packageId) {
        Intent next = signInSeedDoctor(packageId);
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    @Test
    public void dashboardShowsTheBannerAndOpensTheTiles() throws Exception {
        // The expected colour comes from the banner.json test data. The wait ends only once
        // advertise/get was requested and the image view holds a bitmap whose top-left pixel has
        // that colour, which means the served image was decoded and shown.
        Activity dashboard = dashboard("10");
        ImageView adView = (ImageView) dashboard.findViewById(R.id.adView);
        int background = android.graphics.Color.parseColor(
                new org.json.JSONObject(standInData("banner.json")).getString("background"));
        waitFor("the banner", () -> backend().requests.contains("advertise/get")
                && adView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) adView.getDrawable()).getBitmap().getPixel(0, 0) == background);

        // Profile and Clinic both open NavigationHomeActivity and differ only in the static module
        // type, 1 and then 2. Each value is read right after its click because the second click
        // changes it.
        dashboard.findViewById(R.id.imgMyProfile).performClick();
        assertEquals(1, NavigationHomeActivity.getModuleType());
        assertEquals(NavigationHomeActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.imgClinic).performClick();
        assertEquals(2, NavigationHomeActivity.getModuleType());
        assertEquals(NavigationHomeActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.imgReminder).performClick();
        Intent reminder = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ReminderSMSPackActivity.class.getName(), reminder.getComponent().getClassName());
        assertTrue(reminder.getBooleanExtra("reminder", false));
    }

    @Test
    public void schedulerAndPatientsNeedPackage30() {
        // With package 10 the scheduler shows the upgrade alert and the patient tile starts
        // nothing. With package 30 both tiles start their screens. A new dashboard is built for
        // each package because dashboard() signs in again with that id.
        Activity basic = dashboard("10");
        basic.findViewById(R.id.imgScheduler).performClick();
        assertEquals(basic.getString(R.string.alert_upgrade), alertMessage());
        basic.findViewById(R.id.imgPatient).performClick();
        assertNull(shadowOf(basic).getNextStartedActivity());

        Activity paid = dashboard("30");
        paid.findViewById(R.id.imgScheduler).performClick();
        assertEquals(SchedulerActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        paid.findViewById(R.id.imgPatient).performClick();
        assertEquals(PatientListingActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheInternetAlertAndSendsNothing() {
        // The login screen is built after going offline. Login and dashboard show the
        // error_internet string, while forgot password shows a literal message, so each text is
        // checked on its own. The dashboard here is built with no intent.
        goOffline();
        Activity login = loginScreen(SEED_EMAIL, SEED_PASSWORD);
        login.findViewById(R.id.btnLoginSubmit).performClick();
        assertEquals(login.getString(R.string.error_internet), alertMessage());
        forgotPassword(login, SEED_EMAIL);
        assertEquals("Connect your Internet", alertMessage());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(dashboard.getString(R.string.error_internet), alertMessage());
        assertTrue(backend().requests.isEmpty());
    }
}
