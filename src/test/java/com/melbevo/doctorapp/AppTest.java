package com.melbevo.doctorapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevo.doctorapp.app.ui.activities.LoginActivity;

import backend.AccountApi;
import backend.Backend;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        waitFor("the answers in flight", () -> backend().answered.size() >= backend().requests.size());
        long settled = System.currentTimeMillis() + 200;
        waitFor("the answers in flight", () -> System.currentTimeMillis() > settled);
    }

    /** The stand-in's stored account of this email (test code may write it, e.g. its package). */
    protected static Map<String, Object> storedAccount(String email) {
        return backend().store.find("accounts", "email", email);
    }

    protected static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Signs in through LoginActivity as a user would; returns the intent it started (the dashboard). */
    protected static Intent signIn(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtLoginPassword)).setText(password);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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
