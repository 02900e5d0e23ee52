package com.melbevo.doctorapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;

/** Base of the app's tests: one backend stand-in for the run, on doctorapp.server, fresh per test. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    private static Backend backend;

    protected static synchronized Backend backend() {
        if (backend == null) {
            URI uri = URI.create(System.getProperty("doctorapp.server"));
            backend = new Backend(Paths.get(System.getProperty("doctorapp.data", "stubs/server/data")));
            try {
                backend.start(uri.getHost(), uri.getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    @Before
    public void freshStore() {
        backend().store.reset();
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
