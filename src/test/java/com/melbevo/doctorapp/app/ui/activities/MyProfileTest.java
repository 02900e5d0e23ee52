/*
 * Drives the doctor app's My Profile screens through Robolectric, from the dashboard tile to the
 * tabbed profile, its navigation drawer, log out, the edit-profile and change-password flows, and
 * the detailed-profile editor. Each test signs in a seeded doctor, seeds the backend's account
 * record through seedAccount(), and then acts as a user would by clicking views, typing into
 * fields, picking list rows and feeding activity results back to the screens that asked for them.
 * Assertions read what the screens show, the requests that reached backend(), the stored account
 * record and the shared preferences. The detailed-profile helpers keep the edit and detailed
 * screens in instance fields so that a test can later deliver their results back up the chain.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.fragments.ClinicsListFragment;
import com.melbevo.doctorapp.app.utils.Methods;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My Profile: the profile and its tabs, the drawer, log out, edit profile, password, detailed profile. */
public class MyProfileTest extends AppTest {

    /** Dashboard → My Profile tile → NavigationHomeActivity, once the profile has loaded. */
    private static FragmentActivity myProfile(Intent dashboardIntent) {
        // Returns only the activity; tests that need to recreate or restore the screen use
        // myProfileScreen for its controller instead.
        return myProfileScreen(dashboardIntent).get();
    }

    /**
     * Builds the dashboard with the sign-in intent and clicks its My Profile tile. It then builds
     * NavigationHomeActivity from the intent the dashboard started, so the profile is always
     * reached through the real navigation rather than by constructing the activity directly.
     */
    private static ActivityController<NavigationHomeActivity> myProfileScreen(Intent dashboardIntent) {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        click(dashboard, R.id.imgMyProfile);
        ActivityController<NavigationHomeActivity> home = Robolectric.buildActivity(NavigationHomeActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        // The doctor's name label starts empty and is filled only once the profile has loaded, so
        // a non-empty name is the signal that the screen is ready for assertions.
        waitFor("the profile", () -> text(home.get(), R.id.lblMyProfileDocName).length() > 0);
        return home;
    }

    /**
     * The package id picks which package the seeded doctor signs in with; the tests use "10" and
     * "20", and the tab and drawer assertions differ between them.
     */
    private static FragmentActivity myProfile(String packageId) {
        return myProfile(signInSeedDoctor(packageId));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls read
     * successive started activities in order, and each intent is checked only once.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A one-colour PNG kept by the stand-in, named by its colour (Picasso caches by URL across tests). */
    private static String storedPhoto(int color) {
        // The PNG is written at quality 100 into memory and handed to the backend's store, which
        // returns the stored file's name. Naming the file by the colour's hex, for example
        // "ffff0000.png" for Color.RED, gives each colour its own URL.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(color).compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend().baseUrl() + "/files/" + backend().store.putFile(Integer.toHexString(color) + ".png", png.toByteArray());
    }

    /** Waits until the view's centre shows the colour (within JPEG's error). */
    private static void waitForPhoto(ImageView view, int color) {
        waitFor("the photo", () -> {
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Only the centre pixel is sampled, which is enough because every test photo is a
            // single flat colour.
            int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // The channel differences are summed and must stay under 12. For example, a red shown
            // as (250, 3, 0) against (255, 0, 0) gives 5 + 3 + 0 = 8 and passes, while (240, 0, 0)
            // gives 15 and keeps waiting.
            return Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                    + Math.abs(Color.blue(c) - Color.blue(color)) < 12;
        });
    }

    /** The profile's tab fragments, kept by the shown profile. */
    private static FragmentManager tabs(FragmentActivity home) {
        // The tab fragments live in the child fragment manager of the fragment in R.id.content,
        // not in the activity's own manager, so looking them up on the activity would find
        // nothing.
        return home.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager();
    }

    /** Taps a tab as a user would; returns its fragment's view. */
    private static View tab(FragmentActivity home, int index) {
        tapTab(home, index);
        // A one-element array lets the waitFor lambda store the fragment it found, because a
        // lambda can only capture effectively final locals.
        Fragment[] shown = new Fragment[1];
        // The tab's fragment is tagged with its index as a string. The wait needs both the
        // fragment and its view, since the fragment can be attached before its view exists.
        waitFor("tab " + index, () -> (shown[0] = tabs(home)
                .findFragmentByTag(String.valueOf(index))) != null && shown[0].getView() != null);
        return shown[0].getView();
    }

    private static View drawer(Activity home) {
        return home.findViewById(R.id.fragment_navigation_drawer);
    }

    @Test
    public void myProfileShowsTheDoctorAndOpensOnTheClinicsTab() {
        // The seeded account's own degrees and speciality are followed by these "other" entries,
        // so the labels below expect the extras appended after the seeded values with a comma and
        // a space.
        seedAccount().put("speciality_other", List.of("Sports Medicine"));
        seedAccount().put("degree_other", List.of("FRCP"));
        seedAccount().put("image", storedPhoto(Color.RED));
        FragmentActivity home = myProfile("10");

        assertEquals("Dr. Asha Rao", text(home, R.id.lblMyProfileDocName));
        assertEquals("MBBS, MD, FRCP", text(home, R.id.lblMyProfileDegree));
        assertEquals("General Physician, Sports Medicine", text(home, R.id.lblMyProfileSpeciality));
        assertEquals("9876543210", text(home, R.id.lblMyProfileDocNo));
        assertEquals(SEED_EMAIL, text(home, R.id.lblMyProfileDocEmail));
        waitForPhoto((ImageView) home.findViewById(R.id.imgMyProfilePic), Color.RED);
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // The tab host's tags are the tab indexes as strings, so tag "0" means the first tab, the
        // clinics list, is selected on arrival.
        assertEquals("0", tabs.getCurrentTabTag());
        assertTrue(tabs(home).findFragmentByTag("0") instanceof ClinicsListFragment);
        // Showing the clinics fragment is not enough; the test also waits until that fragment has
        // actually requested the doctor's clinics.
        waitFor("the clinics", () -> backend().requests.contains("doctor/getclinic"));
    }

    @Test
    public void theClinicsTabShowsAgainWhenTheScreenIsRecreated() {
        // A second NavigationHomeActivity is built from the first one's intent, so the recreate
        // below runs on a freshly set-up screen and its fragments.
        ActivityController<NavigationHomeActivity> home = Robolectric.buildActivity(NavigationHomeActivity.class,
                myProfile("10").getIntent()).setup();
        // Recreation rebuilds the activity and its fragments. The check below confirms that the
        // content fragment shows the clinics tab again, because the empty-clinics label only
        // exists in that tab's view.
        home.recreate();
        View shown = home.get().getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor("the clinics tab", () -> shown.findViewById(R.id.lblEmptyClinics) != null);
    }

    @Test
    public void drawerShowsTheDoctorAndThePackageAndStartsItsLinks() {
        // The end date is shown in the drawer's date label as a day, an abbreviated month with a
        // full stop and a comma, and the year.
        seedAccount().put("end_date", "2026-03-31");
        seedAccount().put("image", storedPhoto(Color.BLUE));
        // The seeded speciality list is emptied here, so the drawer's speciality label must show
        // only the "other" speciality, without a leading separator.
        seedAccount().put("speciality", List.of());
        seedAccount().put("speciality_other", List.of("Sports Medicine"));
        FragmentActivity home = myProfile("20");
        View drawer = drawer(home);
        waitFor("the drawer", () -> text(drawer, R.id.lblName).length() > 0);
        assertEquals("Dr. Asha Rao", text(drawer, R.id.lblName));
        assertEquals("Sports Medicine", text(drawer, R.id.lblSpeciality));
        assertEquals("Smart Online Reputation", text(drawer, R.id.lblSmartOnline));
        assertEquals("Valid till 31 Mar., 2026", text(drawer, R.id.lbl_date));
        assertEquals(View.GONE, drawer.findViewById(R.id.rlReception).getVisibility());
        waitForPhoto((ImageView) drawer.findViewById(R.id.imgProfile), Color.BLUE);

        drawer.findViewById(R.id.rlShare).performClick();
        // The share and mail links start a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melbevo.doctorapp"));
        drawer.findViewById(R.id.imgMail).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@clinic-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Until CALL_PHONE is granted, the call link only opens the dialer; once the permission is
        // granted, the same click places the call directly with ACTION_CALL.
        drawer.findViewById(R.id.imgCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        drawer.findViewById(R.id.imgCall).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(home).getNextStartedActivity().getAction());
        drawer.findViewById(R.id.btnUpgrade).performClick();
        assertEquals(PackageActivity.class.getName(), started(home));
        // The dashboard link returns by finishing the profile screen instead of starting a new
        // dashboard.
        drawer.findViewById(R.id.rlDashboard).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutClearsAllButRememberMeAndOpensLoginAsANewTask() {
        // The first log out happens without Remember me, so every preference is expected to be
        // cleared.
        FragmentActivity home = myProfile("10");
        drawer(home).findViewById(R.id.rLLogout).performClick();
        assertTrue(home.isFinishing());
        assertTrue(prefs().getAll().isEmpty());

        Activity login = loginScreen(SEED_EMAIL, SEED_PASSWORD);
        // With Remember me checked at sign-in, log out keeps the remembered email and password and
        // clears only the session keys checked below.
        click(login, R.id.chkRememberMe);
        home = myProfile(signIn(login));
        drawer(home).findViewById(R.id.rLLogout).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so the login intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag, which clears the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(home.isFinishing());
        assertFalse(prefs().getBoolean("is_logged_in", false));
        assertNull(prefs().getString("user_id", null));
        assertEquals(SEED_EMAIL, prefs().getString("remember_user_email_id", null));
        assertEquals(SEED_PASSWORD, prefs().getString("remember_user_password", null));
    }

    @Test
    public void editProfileSendsTheChangesAndThePhotoAndMyProfileShowsThem() {
        FragmentActivity home = myProfile("10");
        // The edit menu item starts SignupActivity for a result, and action_type 102 is what puts
        // that screen into edit mode: it prefills the fields, disables the email field and hides
        // the advanced-details button for this package.
        shadowOf(home).clickMenuItem(R.id.actionEdit);
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(102, edit.intent.getIntExtra("action_type", 0));
        Activity signup = Robolectric.buildActivity(SignupActivity.class, edit.intent).setup().get();
        assertEquals("Dr. Asha Rao", text(signup, R.id.txtSignupDoctorName));
        assertEquals("9876543210", text(signup, R.id.txtMobileVerify));
        assertFalse(signup.findViewById(R.id.txtSignupEmail).isEnabled());
        assertEquals(View.GONE, signup.findViewById(R.id.btnAdvanceDetail).getVisibility());

        type(signup, R.id.txtSignupDoctorName, "Dr. Asha R. Rao");
        type(signup, R.id.txtMobileVerify, "9876500000");
        click(signup, R.id.imgProfilePicCapture);
        // Item 1 of the photo source dialog starts an activity for a result. That result is
        // answered with a content URI, and the screen then starts the crop action on the chosen
        // image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(signup).receiveResult(shadowOf(signup).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(signup).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the cropped bitmap in the "data" extra. A green photo is used so
        // the profile picture can later be told apart from any earlier one.
        shadowOf(signup).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(Color.GREEN)));
        click(signup, R.id.btnSignupAddClinicDetails);
        waitFor("the update", signup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        // Only the last three requests are compared, in order: the mobile check first, then the
        // image upload, then the profile update. This shows the photo is uploaded before the
        // profile is saved.
        assertEquals(List.of("verification/mobile_email_exists", "user/imageupload", "doctor/updatebasicprofile"),
                backend().requests.subList(backend().requests.size() - 3, backend().requests.size()));

        // Handing the OK result back to the profile screen makes it reload, and the new name,
        // mobile, degrees and photo are then read from the reloaded profile.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor("the new profile", () -> text(home, R.id.lblMyProfileDocName).equals("Dr. Asha R. Rao"));
        assertEquals("9876500000", text(home, R.id.lblMyProfileDocNo));
        // The changed mobile number is also written to the contact_number preference, not only
        // shown on screen.
        assertEquals("9876500000", prefs().getString("contact_number", null));
        assertEquals("MBBS, MD", text(home, R.id.lblMyProfileDegree));
        waitForPhoto((ImageView) home.findViewById(R.id.imgMyProfilePic), Color.GREEN);
    }

    @Test
    public void editProfileChecksOnlyAChangedMobileAndRefusesAnotherAccounts() {
        // A second account owning 9000000001 makes the mobile-exists check fail when the doctor
        // types that number.
        backend().store.insert("accounts", new LinkedHashMap<>(Map.of("email", "other@example.com", "contact_number", "9000000001")));
        FragmentActivity home = myProfile("10");
        shadowOf(home).clickMenuItem(R.id.actionEdit);
        Activity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(signup, R.id.txtMobileVerify, "9000000001");
        click(signup, R.id.btnSignupAddClinicDetails);
        // The refusal arrives as a toast. The screen stays open and no profile update is sent.
        waitFor("the check", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is already registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
        assertFalse(backend().requests.contains("doctor/updatebasicprofile"));

        // Typing back the doctor's own number means the mobile is unchanged, so the check is
        // skipped and the request list, cleared just before, must hold only the update.
        type(signup, R.id.txtMobileVerify, "9876543210");
        backend().requests.clear();
        click(signup, R.id.btnSignupAddClinicDetails);
        waitFor("the update", signup::isFinishing);
        assertEquals(List.of("doctor/updatebasicprofile"), backend().requests);
    }

    private static Dialog changePassword(FragmentActivity home, String old, String fresh, String confirm) {
        click(home, R.id.btnChangePassword);
        return submitPasswords(home, old, fresh, confirm);
    }

    /** Fills the shown password dialog and submits it. */
    private static Dialog submitPasswords(FragmentActivity home, String old, String fresh, String confirm) {
        // Idling first lets the dialog fragment be committed, so the lookup by its
        // "ChangePasswordDialog" tag can find it.
        idle();
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ChangePasswordDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.txtOldPassCP)).setText(old);
        ((EditText) dialog.findViewById(R.id.txtNewPassCP)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.txtConfirmNewPassCP)).setText(confirm);
        // The dialog is returned so the caller can dismiss it with its cancel button after
        // checking the alert.
        dialog.findViewById(R.id.btnSubmitCP).performClick();
        return dialog;
    }

    @Test
    public void changePasswordStoresTheServersHashAndOnlyTheNewPasswordSignsIn() {
        changePassword(myProfile("10"), SEED_PASSWORD, "newpass99", "newpass99");
        waitFor("the change", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        // The preference must hold the same value the server stored, which is the MD5 of the new
        // password, and not the plain text.
        assertEquals(seedAccount().get("password"), prefs().getString("user_password", null));
        assertEquals(Methods.encryptIntoMD5("newpass99"), seedAccount().get("password"));

        // Sign-in with the new password reaches the dashboard, while the login screen with the old
        // password is refused with a toast and starts nothing.
        assertEquals(DashboardActivity.class.getName(), signIn(SEED_EMAIL, "newpass99").getComponent().getClassName());
        Activity login = loginScreen(SEED_EMAIL, SEED_PASSWORD);
        click(login, R.id.btnLoginSubmit);
        waitFor("the refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changePasswordWorksOnTheScreenTheSystemGivesBack() {
        // The dialog is opened on the first screen and then filled on the activity that
        // restored(screen) returns, so the dialog fragment must come back under its tag and still
        // submit the change.
        ActivityController<NavigationHomeActivity> screen = myProfileScreen(signInSeedDoctor("10"));
        click(screen.get(), R.id.btnChangePassword);
        submitPasswords(restored(screen).get(), SEED_PASSWORD, "newpass99", "newpass99");
        waitFor("the change", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Methods.encryptIntoMD5("newpass99"), seedAccount().get("password"));
    }

    @Test
    public void changePasswordNamesEachFieldsFaultAndSendsNothing() {
        FragmentActivity home = myProfile("10");
        String p = "newpass99";
        // This 25-character string is expected to fail each max-length check.
        String tooLong = "abcdefghijklmnopqrstuvwxy";
        // Each row holds the old, new and confirm values and the string resource the alert must
        // show. The rows follow the order of the fields, so every earlier field is valid when a
        // later field's fault is tested. A single space as the new password is expected to count
        // as blank.
        Object[][] cases = {
                {"", p, p, R.string.error_blank_old_password},
                {"abc", p, p, R.string.error_old_password_min_length},
                {tooLong, p, p, R.string.error_old_password_max_length},
                {SEED_PASSWORD, " ", p, R.string.error_blank_new_password},
                {SEED_PASSWORD, "abc", p, R.string.error_new_password_min_length},
                {SEED_PASSWORD, tooLong, p, R.string.error_new_password_max_length},
                {SEED_PASSWORD, p, "", R.string.error_blank_confirm_new_password},
                {SEED_PASSWORD, p, "abc", R.string.error_confirm_new_password_min_length},
                {SEED_PASSWORD, p, tooLong, R.string.error_confirm_new_password_max_length},
                {"wrongpass", p, p, R.string.error_wrong_old_password},
                {SEED_PASSWORD, p, "newpass98", R.string.error_passwords_not_matching}};
        for (Object[] c : cases) {
            Dialog dialog = changePassword(home, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(home.getString((Integer) c[3]), alertMessage());
            // Cancelling closes the dialog, so the next case opens and fills a fresh one.
            dialog.findViewById(R.id.btnCancelCP).performClick();
        }
        // None of the eleven faulty submissions may reach the server or change the stored password
        // hash.
        assertFalse(backend().requests.contains("password/change"));
        assertEquals(Methods.encryptIntoMD5(SEED_PASSWORD), prefs().getString("user_password", null));
    }

    @Test
    public void profileAndReviewsTabsKeepThePackageGate() {
        // Package "10" shows the upgrade gate. Opening the profile tab raises the profile alert,
        // and that tab's list has seven groups.
        FragmentActivity basic = myProfile("10");
        View profile = tab(basic, 1);
        assertEquals(basic.getString(R.string.alert_profile), alertMessage());
        assertEquals(7, ((ExpandableListView) profile.findViewById(R.id.expLstProfileDetails)).getExpandableListAdapter().getGroupCount());
        profile.findViewById(R.id.btnUpgrade).performClick();
        assertEquals(PackageActivity.class.getName(), started(basic));
        // Both the profile and reviews upgrade buttons start PackageActivity. Under this package
        // the reviews load still runs and reports that there are none.
        View reviews = tab(basic, 2);
        reviews.findViewById(R.id.btnReviewUpgrade).performClick();
        assertEquals(PackageActivity.class.getName(), started(basic));
        waitFor("the reviews", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No reviews yet.", ShadowToast.getTextOfLatestToast());

        // Under package "20" both upgrade buttons are gone, and the profile tab instead prompts
        // the doctor to fill the detailed profile.
        FragmentActivity paid = myProfile("20");
        assertEquals(View.GONE, tab(paid, 2).findViewById(R.id.btnReviewUpgrade).getVisibility());
        assertEquals(View.GONE, tab(paid, 1).findViewById(R.id.btnUpgrade).getVisibility());
        waitFor("the profile", () -> "To fill up your Detailed Profile, Edit Profile and click on Fill Detailed Profile Tab"
                .equals(alertMessage()));
    }

    @Test
    public void reviewsTabListsThePatientsReviews() {
        // Two reviews are stored. Only the first has a photo, so the second row can check the
        // fallback image.
        storeRow("reviews", "patient_name", "Ravi Kumar", "patient_number", "9811111111",
                "comment", "Listens patiently and explains well.", "patient_image", storedPhoto(Color.YELLOW));
        storeRow("reviews", "patient_name", "Meena Das", "patient_number", "9822222222", "comment", "Kind.", "patient_image", "");
        ListView list = (ListView) tab(myProfile("20"), 2).findViewById(R.id.lstPatientReviews);
        waitFor("the reviews", () -> list.getAdapter().getCount() == 2);
        // The adapter is asked for a row directly with no view to reuse; the second call below
        // passes this same row back in to check reuse.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi Kumar (9811111111)", text(row, R.id.lblReviewPatientName));
        assertEquals("Listens patiently and explains well.", text(row, R.id.lblPatientReview));
        waitForPhoto((ImageView) row.findViewById(R.id.imgReviewPatientPic), Color.YELLOW);
        // the row, recycled for a patient without a photo, shows the default one
        ImageView recycled = (ImageView) list.getAdapter().getView(1, row, list).findViewById(R.id.imgReviewPatientPic);
        assertEquals("Meena Das (9822222222)", text(row, R.id.lblReviewPatientName));
        assertEquals(R.drawable.review_default, shadowOf(recycled.getDrawable()).getCreatedFromResId());
    }

    // ---- detailed profile

    private ShadowActivity.IntentForResult editIntent;
    /**
     * These fields keep the edit request, the SignupActivity, its intent to the detailed screen
     * and that screen's controller. A test can then hand results back up the chain later, and can
     * swap the controller for a restored one. JUnit 4 makes a new instance for each test, so the
     * fields start empty in every test.
     */
    private Activity signup;
    private Intent detailedIntent;
    private ActivityController<DetailedProfileActivity> detailed;

    /** My Profile → edit → the advanced-details button → DetailedProfileActivity, with its rows loaded. */
    private FragmentActivity detailedProfile(FragmentActivity home, int loadedRows) {
        // The path has to go through the edit screen because the detailed screen is only reachable
        // from its advanced-details button, which is visible only for this package.
        shadowOf(home).clickMenuItem(R.id.actionEdit);
        editIntent = shadowOf(home).getNextStartedActivityForResult();
        signup = Robolectric.buildActivity(SignupActivity.class, editIntent.intent).setup().get();
        assertEquals(View.VISIBLE, signup.findViewById(R.id.btnAdvanceDetail).getVisibility());
        click(signup, R.id.btnAdvanceDetail);
        detailedIntent = shadowOf(signup).getNextStartedActivityForResult().intent;
        detailed = Robolectric.buildActivity(DetailedProfileActivity.class, detailedIntent).setup();
        FragmentActivity dp = detailed.get();
        // The wait needs both the advanced-profile request and at least loadedRows service and
        // patient rows, so that callers expecting stored rows don't race the load. Passing 0 only
        // waits for the request.
        waitFor("the detailed profile", () -> backend().requests.contains("doctor/getadvanceprofile")
                && rows(dp, R.id.llServiceContainer).getChildCount() + rows(dp, R.id.llPatientContainer).getChildCount() >= loadedRows);
        return dp;
    }

    private static LinearLayout rows(Activity a, int id) {
        return (LinearLayout) a.findViewById(id);
    }

    /** The list dialog a picker label opens, once its list has loaded. */
    private static View openList(FragmentActivity a, int label) {
        click(a, label);
        return shownList(a);
    }

    /** The list dialog that the screen shows, once its list has loaded. */
    private static View shownList(FragmentActivity a) {
        // Idling before the search lets a just-clicked picker commit its dialog fragment.
        idle();
        View[] shown = new View[1];
        waitFor("the list", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The last dialog fragment with a view wins, so after a recreate the currently
                // shown dialog is used.
                if (f instanceof DialogFragment && f.getView() != null) {
                    shown[0] = f.getView();
                }
            }
            // The list is ready only when its adapter exists and has rows, which the picker fills
            // after its own load.
            return shown[0] != null && list(shown[0]).getAdapter() != null && !list(shown[0]).getAdapter().isEmpty();
        });
        return shown[0];
    }

    private static ListView list(View v) {
        // Depth-first search returns the first ListView in child order. A view that is neither a
        // ListView nor a ViewGroup skips the loop and yields null.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the picker's row at the position; returns the row's text. */
    private static String pick(FragmentActivity a, int label, int position) {
        return pick(openList(a, label), position);
    }

    /** Taps the row at the position of a shown list dialog; returns the row's text. */
    private static String pick(View dialog, int position) {
        ListView list = list(dialog);
        // A fresh row is built only to read its text; the cast expects the picker's rows to be
        // plain TextViews.
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        // performItemClick fires the list's item click listener as a tap would, and the idle after
        // it lets the dialog close and the label update before returning.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
        return row.getText().toString();
    }

    private static String year(int back) {
        // The year pickers list years counting back from the current year, so position p is the
        // current year minus p. For example, picking position 3 is expected to store year(3).
        return String.valueOf(LocalDate.now().getYear() - back);
    }

    /**
     * Gathers one field from each row in order. A row without the field adds null, which keeps
     * positions aligned.
     */
    private static List<String> column(List<Map<String, String>> rows, String field) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            out.add(row.get(field));
        }
        return out;
    }

    @Test
    public void detailedProfileEditsItsRowsWithThePickersAndTheProfileTabShowsThem() {
        Map<String, Object> stored = new LinkedHashMap<>();
        // The stored data loads as two service rows plus one patient row, which is why
        // detailedProfile waits for three rows.
        stored.put("services", List.of(Map.of("description1", "Consultation"), Map.of("description1", "ECG")));
        stored.put("education", List.of(Map.of("description1", "MBBS", "description2", "Grant Medical College, Mumbai", "from_year", "2004")));
        seedAccount().put("advance", stored);
        seedAccount().put("patient_data", List.of(Map.of("patient_name", "Ravi Kumar", "patient_number", "9811111111")));
        seedAccount().put("doctor_summary", "Family physician in Pune.");
        FragmentActivity home = myProfile("20");
        FragmentActivity dp = detailedProfile(home, 3);
        assertEquals("Family physician in Pune.", text(dp, R.id.txtAboutPractice));
        assertEquals("Grant Medical College, Mumbai (2004)", text(rows(dp, R.id.llEducationContainer).getChildAt(0), R.id.rowDetail1));

        // Removing the second service (ECG) leaves Consultation, so the saved services are
        // Consultation followed by the picked one.
        rows(dp, R.id.llServiceContainer).getChildAt(1).findViewById(R.id.btnRemoveView).performClick();
        String service = pick(dp, R.id.lblServicesOffered, 1);
        click(dp, R.id.btnAddServices);
        String speciality = pick(dp, R.id.lblSpecializations, 1);
        click(dp, R.id.btnAddSpecialization);
        // Editing an education row loads its degree back into the picker label. Re-adding it with
        // a new year then replaces the row instead of appending, so education still starts with
        // MBBS.
        rows(dp, R.id.llEducationContainer).getChildAt(0).findViewById(R.id.imgEditDetail).performClick();
        assertEquals("MBBS", text(dp, R.id.lblDPDegree));
        pick(dp, R.id.lblDPYear, 3);
        click(dp, R.id.btnAddEducation);
        String degree = pick(dp, R.id.lblDPDegree, 1);
        // The college search is typed with a name the list doesn't hold. The empty-state submit
        // button that appears then adds that name as a custom college.
        View colleges = openList(dp, R.id.lblDPCollegeName);
        ((EditText) colleges.findViewById(R.id.txtSearchCollege)).setText("Rural Medical College, Loni");
        waitFor("no such college", () -> colleges.findViewById(R.id.btnEmptySubmitCollege).getVisibility() == View.VISIBLE);
        colleges.findViewById(R.id.btnEmptySubmitCollege).performClick();
        pick(dp, R.id.lblDPYear, 1);
        click(dp, R.id.btnAddEducation);
        type(dp, R.id.txtDPExpRole, "Consultant");
        type(dp, R.id.txtDPHospital, "Ruby Hall Clinic");
        pick(dp, R.id.lblDPYearsFrom, 8);
        pick(dp, R.id.lblDPYearsTo, 2);
        String city = pick(dp, R.id.lblDPCity, 1);
        click(dp, R.id.btnAddExperiece);
        type(dp, R.id.txtDPAwardName, "Best Physician");
        pick(dp, R.id.lblDPAwardYear, 4);
        click(dp, R.id.btnAddAward);
        String membership = pick(dp, R.id.lblMembership, 0);
        click(dp, R.id.btnMembership);
        type(dp, R.id.txtDPRegNumber, "MMC-2008-45821");
        // Position 17 is the current year minus 17, so the registration's from_year is year(17).
        pick(dp, R.id.lblDPRegYear, 17);
        String council = pick(dp, R.id.lblDPRegCouncil, 1);
        click(dp, R.id.btnAddReg);
        type(dp, R.id.txtAddnlQualfcn, "Fellowship in Diabetology");
        click(dp, R.id.btnAddnlQualification);
        type(dp, R.id.txtPaperPublished, "Managing diabetes in primary care");
        click(dp, R.id.btnAddPaperPublished);
        type(dp, R.id.txtPatientName, "Meena Shah");
        type(dp, R.id.txtPatientNumber, "9822222222");
        click(dp, R.id.btnAddPatient);
        type(dp, R.id.txtAboutPractice, "Family physician in Pune since 2008.");
        click(dp, R.id.btnDPSaveDetails);
        waitFor("the save", dp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dp).getResultCode());

        @SuppressWarnings("unchecked")
        Map<String, List<Map<String, String>>> saved = (Map<String, List<Map<String, String>>>) seedAccount().get("advance");
        Map<String, List<String>> names = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, String>>> section : saved.entrySet()) {
            names.put(section.getKey(), column(section.getValue(), "description1"));
        }
        // Map equality also checks that no other sections were saved, and each section's list
        // order shows the rows were saved in the order they were added.
        assertEquals(Map.of("services", List.of("Consultation", service), "specializations", List.of(speciality),
                "education", List.of("MBBS", degree), "experience", List.of("Consultant"),
                "awardsandrecognitions", List.of("Best Physician"), "membership", List.of(membership),
                "registrations", List.of("MMC-2008-45821"), "qualifications", List.of("Fellowship in Diabetology"),
                "paperspublished", List.of("Managing diabetes in primary care")), names);
        assertEquals(List.of(year(3), year(1)), column(saved.get("education"), "from_year"));
        // An experience row keeps its role, hospital and picked city in the three descriptions,
        // and its from and to years as the current year minus 8 and minus 2.
        assertEquals(Map.of("description1", "Consultant", "description2", "Ruby Hall Clinic", "description3", city,
                "from_year", year(8), "to_year", year(2)), saved.get("experience").get(0));
        assertEquals(Map.of("description1", "MMC-2008-45821", "description2", council, "from_year", year(17)),
                saved.get("registrations").get(0));
        // The patient added on this screen is saved into patient_data next to the stored one, not
        // into the advance record.
        assertEquals(2, ((List<?>) seedAccount().get("patient_data")).size());

        // The OK result from the detailed screen makes the edit screen finish with OK too. Passing
        // that on to the profile screen reloads the profile tab.
        shadowOf(signup).receiveResult(detailedIntent, Activity.RESULT_OK, null);
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        shadowOf(home).receiveResult(editIntent.intent, Activity.RESULT_OK, null);
        ExpandableListView list = (ExpandableListView) tab(home, 1).findViewById(R.id.expLstProfileDetails);
        waitFor("the detailed profile", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(2) == 2);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals("Services", groups.getGroup(2));
        assertEquals(List.of("Consultation", service), List.of(groups.getChild(2, 0), groups.getChild(2, 1)));
        // Child 1 of group 1 is the second education entry, shown as degree, college and year in
        // brackets.
        assertEquals(degree + ", Rural Medical College, Loni (" + year(1) + ")", groups.getChild(1, 1));
        assertEquals("Family physician in Pune since 2008.", text(home, R.id.lblAboutMe));
    }

    @Test
    public void detailedProfilePickersWorkOnTheScreenTheSystemGivesBack() {
        FragmentActivity dp = detailedProfile(myProfile("20"), 0);
        // Each of these pickers is opened on one activity, restored, and then picked on the
        // restored one. The label must show the picked row, so the list dialog and its listener
        // survive the restore.
        for (int label : new int[]{R.id.lblServicesOffered, R.id.lblSpecializations, R.id.lblDPDegree, R.id.lblDPCollegeName,
                R.id.lblDPYear, R.id.lblDPCity, R.id.lblMembership, R.id.lblDPRegCouncil}) {
            click(dp, label);
            // The field is replaced so that the next round restores from the newest controller.
            detailed = restored(detailed);
            dp = detailed.get();
            assertEquals(pick(shownList(dp), 1), text(dp, label));
        }
    }

    @Test
    public void detailedProfileKeepsItsRowLimits() {
        FragmentActivity dp = detailedProfile(myProfile("20"), 0);
        // Ten services are attempted. The test expects nine rows to remain together with the
        // ten-services toast.
        for (int i = 0; i < 10; i++) {
            pick(dp, R.id.lblServicesOffered, i);
            click(dp, R.id.btnAddServices);
        }
        assertEquals(9, rows(dp, R.id.llServiceContainer).getChildCount());
        assertEquals("You can add only 10 services", ShadowToast.getTextOfLatestToast());
        // Eleven papers are typed. Only ten rows are added, and the last attempt shows the limit
        // toast.
        for (int i = 0; i < 11; i++) {
            type(dp, R.id.txtPaperPublished, "Paper " + i);
            click(dp, R.id.btnAddPaperPublished);
        }
        assertEquals(10, rows(dp, R.id.llPapersPublishedContainer).getChildCount());
        assertEquals("You can add only 10 papers published", ShadowToast.getTextOfLatestToast());
        type(dp, R.id.txtPatientName, "Meena Shah");
        // A five-digit number fails the mobile length rule, so the patient isn't added and the
        // patient container stays empty.
        type(dp, R.id.txtPatientNumber, "98222");
        click(dp, R.id.btnAddPatient);
        assertEquals(dp.getString(R.string.error_mobile_no_length), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(dp, R.id.llPatientContainer).getChildCount());
    }
}
