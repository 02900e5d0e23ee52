/*
 * Drives the app's entry screens through Robolectric. Each routing test sets up the splash
 * activity, moves the main looper's clock past the splash delay and reads which activity the
 * splash asked to start. Flags written to prefs() before the splash runs choose that target, and
 * with neither flag set the intro screen follows. The intro is also checked for its login button
 * and for leaving no queued slide once it is destroyed.
 */
package com.melbevo.doctorapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.activities.DashboardActivity;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.ui.activities.PreviewActivity;
import com.melbevo.doctorapp.app.ui.activities.SplashScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the splash screen routes by the stored flags; the intro's login button opens sign-in. */
public class StartTest extends AppTest {

    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash's start is posted with this delay, so the paused looper has to be advanced by
        // that much before any started activity can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConstantValues.SPLASH_TIME_OUT));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void setFlag(String key) {
        // commit() writes synchronously, so the flag is already stored when the splash built next
        // reads it.
        prefs().edit().putBoolean(key, true).commit();
    }

    @Test
    public void newUserSeesIntroThenLogin() {
        Intent next = afterSplash();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheIntroStopsItsSlideshow() throws InterruptedException {
        // The whole lifecycle runs at once, so the intro is gone before anything it scheduled
        // would fire.
        Robolectric.buildActivity(PreviewActivity.class).setup().pause().stop().destroy();
        idle();
        // Sleeps in wall-clock time, one slide delay plus 300 ms of margin, so a slide posted from
        // another thread would have reached the main looper, which must still be idle afterwards.
        Thread.sleep(PreviewActivity.DELAY + 300);
        assertTrue("no slide is posted after the intro has gone", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void rememberedUserSeesLogin() {
        setFlag("remember_me");
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void signedInUserSeesDashboard() {
        setFlag("is_logged_in");
        assertEquals(DashboardActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
