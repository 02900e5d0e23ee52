package com.melbevo.doctorapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.melbevo.doctorapp.app.ui.activities.LoginActivity;

import backend.AccountApi;
import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Base of the app's tests: one backend stand-in for the run, on doctorapp.server, fresh per test. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /** One stand-in for the run, kept in the system properties: each sandbox has its own statics. */
    protected static synchronized Backend backend() {
        Backend backend = (Backend) System.getProperties().get(Backend.class.getName());
        if (backend == null) {
            URI uri = URI.create(System.getProperty("doctorapp.server"));
            backend = new Backend(Paths.get(System.getProperty("doctorapp.data", "stubs/server/data")));
            try {
                backend.start(uri.getHost(), uri.getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(Backend.class.getName(), backend);
        }
        return backend;
    }

    /** The account that stubs/server/data/seed.json holds, on package 10. */
    protected static final String SEED_EMAIL = "asha.rao@example.com";
    protected static final String SEED_PASSWORD = "doctor123";

    @Before
    public void freshStore() {
        backend().store.reset();
        AccountApi.seed(backend());
        backend().requests.clear();
        backend().answered.clear();
    }

    /** Lets the answers still in flight reach the app within the test that asked for them. */
    @After
    public void answersDelivered() {
        allAnswersTakenIn();
    }

    /** Waits until the stand-in has answered every request so far and the app has had time to take the answers in. */
    protected static void allAnswersTakenIn() {
        waitFor("the answers in flight", () -> backend().answered.size() >= backend().requests.size());
        long settled = System.currentTimeMillis() + 200;
        waitFor("the answers in flight", () -> System.currentTimeMillis() > settled);
    }

    /** The stand-in's stored account of this email (test code may write it, e.g. its package). */
    protected static Map<String, Object> storedAccount(String email) {
        return backend().store.find("accounts", "email", email);
    }

    /** How many times the app has asked the stand-in for this path. */
    protected static long requestCount(String path) {
        return backend().requests.stream().filter(path::equals).count();
    }

    /** Runs the steps with the stand-in stopped: each request fails as with no connection. */
    protected static void withServerDown(Runnable steps) {
        URI uri = URI.create(System.getProperty("doctorapp.server"));
        backend().stop();
        try {
            steps.run();
        } finally {
            try {
                backend().start(uri.getHost(), uri.getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Takes a square camera photo from the screen's picture dialog on a device with no crop app. */
    protected static void squarePhotoWithoutCropApp(Activity a, int pictureButton) throws IOException {
        a.findViewById(pictureButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The text of one of the stand-in's data files (stubs/server/data). */
    protected static String standInData(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("doctorapp.data", "stubs/server/data"), name)),
                StandardCharsets.UTF_8);
    }

    protected static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A new LoginActivity with the email and password typed in. */
    protected static Activity loginScreen(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtLoginEmail, email);
        type(login, R.id.txtLoginPassword, password);
        return login;
    }

    /** Signs in through LoginActivity as a user would; returns the intent it started (the dashboard). */
    protected static Intent signIn(String email, String password) {
        return signIn(loginScreen(email, password));
    }

    /** Submits the login screen as it stands; returns the intent it started. */
    protected static Intent signIn(Activity login) {
        login.findViewById(R.id.btnLoginSubmit).performClick();
        Intent[] next = new Intent[1];
        waitFor("sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs the seed doctor in on the given package (written into the stand-in's store first). */
    protected static Intent signInSeedDoctor(String packageId) {
        seedAccount().put("package_id", packageId);
        return signIn(SEED_EMAIL, SEED_PASSWORD);
    }

    protected static Map<String, Object> seedAccount() {
        return storedAccount(SEED_EMAIL);
    }

    /**
     * Stores a row of the seed doctor (its doctor_id) in a stand-in table: keys as the table's header lists them, each
     * followed by its value. Returns the row, with its new "id".
     */
    protected static Map<String, Object> storeRow(String table, Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("doctor_id", seedAccount().get("doctor_id"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return backend().store.insert(table, row);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The message of the latest alert, or null. */
    protected static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    /** Whether a progress dialog shows: the screen waits for an answer. */
    protected static boolean progressDialogShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Taps the screen's tab at this index as a user would, so it must have been laid out with a width. */
    protected static void tapTab(Activity a, int index) {
        View tab = ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
        assertTrue("tab " + index + " is laid out with a width", tab.getWidth() > 0);
        tab.performClick();
        idle();
    }

    /**
     * The screen as the system gives it back after its process was stopped in the background: a new activity
     * from the saved state, with the fragments that the system makes again through their no-arg constructors.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> restored(ActivityController<T> screen) {
        Bundle state = new Bundle();
        screen.pause().saveInstanceState(state).stop();
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.get().getIntent()).setup(state);
    }

    /** Presses a button of the latest alert and lets the app take it in. */
    protected static void pressAlertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The dialog of the screen's framework DialogFragment of this tag, once the looper has shown it. */
    protected static Dialog dialogFragment(Activity a, String tag) {
        idle();
        return ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps a time field and sets the hour (on the hour) in the time dialog it opens. */
    protected static void pickTime(Activity a, int field, int hour) {
        a.findViewById(field).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a date field and sets the day in the date dialog it opens, a framework DialogFragment of this tag. */
    protected static void pickDate(Activity a, int field, String tag, LocalDate day) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialogFragment(a, tag);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The screen that a packages or reminders activity shows in its container. */
    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.package_container);
    }

    /** Does the WebView's part for a payment page at this URL: starts and finishes it; returns the app's JsHandler. */
    protected static Object openPaymentPage(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        return shadowOf(webView).getJavascriptInterface("JsHandler");
    }

    /** Makes a payment page script's call into the app's JsHandler. */
    protected static void callJsHandler(Object jsHandler, String method, String jsString, int packageId) throws Exception {
        Method m = jsHandler.getClass().getMethod(method, String.class, int.class);
        m.setAccessible(true);
        m.invoke(jsHandler, jsString, packageId);
        idle();
    }

    /** Fetches the payment page the WebView was asked to load, opens it and makes the JsHandler call its script makes. */
    protected static void runPaymentPage(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        Object jsHandler = openPaymentPage(webView, url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("JsHandler\\.(\\w+)\\((\"(?:[^\"\\\\]|\\\\.)*\"), (\\d+)\\)").matcher(html);
        assertTrue(html, m.find());
        callJsHandler(jsHandler, m.group(1), new JSONArray("[" + m.group(2) + "]").getString(0), Integer.parseInt(m.group(3)));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
