/*
 * Walks the app screen by screen under Robolectric. Each launched activity gets screenshots taken
 * between five-second waits until it starts another activity or eight shots are done. Each wait
 * advances both real time and the main looper's clock, because timers and posted tasks run on
 * different clocks.
 */
package com.melbevo.doctorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melbevo.doctorapp.app.ui.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the launcher activity against the backend stand-in, follows the
 * screens the app opens by itself, prints each one and writes a PNG of it under target/screens/.
 * Surefire's default names leave it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    private static final int SHOTS_PER_SCREEN = 8;
    private static final Duration BETWEEN_SHOTS = Duration.ofSeconds(5);

    @Test
    public void start() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.melbevo.doctorapp", SplashScreenActivity.class.getName());
        int screen = 0;
        // A screen that starts nothing within its eight shots ends the walk, after about 40
        // seconds of real time.
        while (intent != null) {
            Activity activity = launch(intent);
            screen++;
            String name = activity.getClass().getSimpleName();
            System.out.println("screen " + screen + ": " + name);
            intent = null;
            // Only the first started activity is followed. A screen that moves on after its third
            // wait leaves three files, for example 01-SplashScreenActivity-1.png to -3.png.
            for (int shot = 1; shot <= SHOTS_PER_SCREEN && intent == null; shot++) {
                write(activity, new File(dir, String.format("%02d-%s-%d.png", screen, name, shot)));
                sleep(BETWEEN_SHOTS);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(BETWEEN_SHOTS);
                // Taking the started intent removes it from the shadow's queue, so the next check
                // cannot see it again.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Real time too: the intro's slideshow runs on a java.util.Timer. */
    private static void sleep(Duration duration) {
        try {
            Thread.sleep(duration.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            // The class name comes from the intent's component, so an intent with no explicit
            // component fails here with a NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible, so
            // it is laid out before its first shot.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which an unmeasured view reports, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
