/*
 * Drives the package purchase screen under Robolectric against the backend that `backend()`
 * returns. Each test first signs in the seed doctor with a stored package id. It then builds
 * `PackageActivity` and waits until the package list has been requested and the prices are on
 * screen. Tiles and Pay are clicked to load the billing page in a WebView. The page's JavaScript
 * callbacks are then called through `callJsHandler` to play paid, failed, aborted or foreign-host
 * answers. The tests check toasts, the fragment shown, stored preferences and the completion
 * dialog.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.dialog.PaymentCompletionDialog;
import com.melbevo.doctorapp.app.ui.fragments.PackageFragment;
import com.melbevo.doctorapp.app.ui.fragments.PaymentWebviewFragment;

import java.net.URI;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Packages and payment: prices, the package gates, the billing page's answer and a paid package. */
public class PackagesTest extends AppTest {

    /**
     * Returns only the activity; tests that need to rotate the screen call `packagesScreen`
     * instead so they keep the controller.
     */
    private static PackageActivity packages(String packageId) {
        return packagesScreen(packageId).get();
    }

    private static ActivityController<PackageActivity> packagesScreen(String packageId) {
        signInSeedDoctor(packageId);
        ActivityController<PackageActivity> screen = Robolectric.buildActivity(PackageActivity.class).setup();
        PackageActivity activity = screen.get();
        // Both conditions are needed: the request must have reached the backend, and the first
        // price label must be filled. The label stays empty until the answer is bound, so seeing
        // the request alone is not enough.
        waitFor("the prices", () -> backend().requests.contains("masters/packages")
                && !text(activity, R.id.lblCostSmartListing).isEmpty());
        return screen;
    }

    /**
     * Selects a tile, then presses Pay, then idles so the payment fragment gets attached. The
     * returned WebView is the one whose loaded URL and JS handler the tests drive.
     */
    private static WebView pay(PackageActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        activity.findViewById(R.id.btnPay).performClick();
        idle();
        return (WebView) activity.findViewById(R.id.wbPayment);
    }

    @Test
    public void packagesShowThePricesFromTheServer() throws Exception {
        PackageActivity activity = packages("10");
        JSONArray data = new JSONArray(standInData("packages.json"));
        // The labels follow the order of the entries in packages.json, so index i pairs the i-th
        // JSON price with its label.
        int[] labels = {R.id.lblCostSmartListing, R.id.lblCostOnlineReputation, R.id.lblCostSmartAppointments,
                R.id.lblCostSmartReceptionist};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(data.getJSONObject(i).getString("price"), text(activity, labels[i]));
        }
    }

    @Test
    public void theBillingPageAnswersUnpaidAndThePackageStays() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        // The Smart Appointments tile leads to package 30. The billing URL is the server base,
        // then that package, then the signed-in user id and usertype 2.
        assertEquals(System.getProperty("doctorapp.server") + "/payment/app_api_package/30?user_id="
                + seedAccount().get("user_id") + "&usertype=2", shadowOf(webView).getLastLoadedUrl());

        runPaymentPage(webView);
        // After an unpaid answer the screen toasts a failure and returns to `PackageFragment`. The
        // stored package stays 10, and only one user/login request is logged.
        assertEquals("Payment failed, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PackageFragment);
        assertEquals("10", prefs().getString("package_id", null));
        assertEquals(1, requestCount("user/login"));
    }

    @Test
    public void aPaidPackageComesFromTheServerAndOpensTheDashboard() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        // The seed account is changed before the paid callback. That way the account refresh that
        // follows a successful payment brings back package 30 and the new end date.
        seedAccount().put("package_id", "30");
        seedAccount().put("end_date", "2030-03-31");

        callJsHandler(openPaymentPage(webView, shadowOf(webView).getLastLoadedUrl()), "jsSuccessCall", "{\"status\":\"paid\"}", 30);
        assertEquals("Payment Successful!", ShadowToast.getTextOfLatestToast());
        // The refresh is asynchronous, so the test waits for the stored package to change before
        // reading end_date.
        waitFor("the refreshed account", () -> "30".equals(prefs().getString("package_id", null)));
        assertEquals("2030-03-31", prefs().getString("end_date", null));
        // The completion dialog is found by its fragment tag. Its title must name the package just
        // bought.
        Dialog dialog = ((PaymentCompletionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("paymentCompletionDialog")).getDialog();
        assertEquals(activity.getString(R.string.text_smart_appointments), text(dialog.getWindow().getDecorView(), R.id.lblPackageTitle));

        // Get Started must both start the dashboard and finish the package screen. The dashboard
        // built from that same intent then lets its scheduler tile open `SchedulerActivity`.
        dialog.findViewById(R.id.btnGetStarted).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        dashboard.findViewById(R.id.imgScheduler).performClick();
        assertEquals(SchedulerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCongratulationsOutlastARotation() throws Exception {
        ActivityController<PackageActivity> screen = packagesScreen("10");
        WebView webView = pay(screen.get(), R.id.rlSmartAppointments);
        seedAccount().put("package_id", "30");
        callJsHandler(openPaymentPage(webView, shadowOf(webView).getLastLoadedUrl()), "jsSuccessCall", "{\"status\":\"paid\"}", 30);
        waitFor("the refreshed account", () -> "30".equals(prefs().getString("package_id", null)));
        // Rotating after a paid answer must neither finish the screen nor lose the dialog. The
        // dialog fragment has to come back, still showing, with the same package title.
        screen.recreate();
        allAnswersTakenIn();
        assertFalse(screen.get().isFinishing());
        Dialog dialog = ((PaymentCompletionDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag("paymentCompletionDialog")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.get().getString(R.string.text_smart_appointments), text(dialog.getWindow().getDecorView(), R.id.lblPackageTitle));
    }

    @Test
    public void tilesFollowTheStoredPackages() {
        // Stored package 10 is Smart Listing. Pay with nothing selected warns, and the owned tile
        // reports a subscription. Both clinic tiles answer with the "soon" alert.
        PackageActivity basic = packages("10");
        basic.findViewById(R.id.btnPay).performClick();
        assertEquals("Please select Package first", ShadowToast.getTextOfLatestToast());
        basic.findViewById(R.id.rlSmartListing).performClick();
        assertEquals("You have already subscribed for Smart Listing", alertMessage());
        basic.findViewById(R.id.rlSmartClinic).performClick();
        assertEquals(basic.getString(R.string.alert_soon), alertMessage());
        // Both clinic tiles give the same message. The reset makes sure the second check reads a
        // newly shown alert and not the first one again.
        ShadowAlertDialog.reset();
        basic.findViewById(R.id.rlSmartClinicPlus).performClick();
        assertEquals(basic.getString(R.string.alert_soon), alertMessage());
        // Choosing a tile is exclusive: selecting Online Reputation shows its tick and hides the
        // Receptionist tick.
        basic.findViewById(R.id.rlSmartReceptionist).performClick();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.imgCheckedSR).getVisibility());
        basic.findViewById(R.id.rlSmartOnlineReputation).performClick();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.imgCheckedSOR).getVisibility());
        assertEquals(View.INVISIBLE, basic.findViewById(R.id.imgCheckedSR).getVisibility());

        // With package 30 and rec_package_id 40 stored, all four tiles report a subscription and
        // none can be selected. Pay therefore still asks for a package. The names pkg_10 to pkg_40
        // follow the tile order.
        seedAccount().put("rec_package_id", "40");
        PackageActivity paid = packages("30");
        int[] tiles = {R.id.rlSmartListing, R.id.rlSmartOnlineReputation, R.id.rlSmartAppointments, R.id.rlSmartReceptionist};
        int[] names = {R.string.pkg_10, R.string.pkg_20, R.string.pkg_30, R.string.pkg_40};
        for (int i = 0; i < tiles.length; i++) {
            paid.findViewById(tiles[i]).performClick();
            assertEquals("You have already subscribed for " + paid.getString(names[i]), alertMessage());
        }
        paid.findViewById(R.id.btnPay).performClick();
        assertEquals("Please select Package first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyThePaymentHostIsHeardAndAbortReturnsToThePackages() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        // A page loaded from another host is not heard: its success and failure calls must change
        // nothing.
        Object jsHandler = openPaymentPage(webView, "https://gateway.example/payment/app_api_package/30");
        callJsHandler(jsHandler, "jsSuccessCall", "{}", 30);
        callJsHandler(jsHandler, "jsFailureCall", "{}", 30);
        URI server = URI.create(System.getProperty("doctorapp.server"));
        // Port plus one gives a URL that differs from the server only in its port. That page must
        // be ignored too.
        openPaymentPage(webView, "http://" + server.getHost() + ":" + (server.getPort() + 1) + "/payment/app_api_package/30");
        callJsHandler(jsHandler, "jsSuccessCall", "{}", 30);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PaymentWebviewFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("paymentCompletionDialog"));

        // Once the same handler is back on the real server URL, an abort is heard. It toasts,
        // returns to the packages and leaves package 10 stored.
        openPaymentPage(webView, shadowOf(webView).getLastLoadedUrl());
        callJsHandler(jsHandler, "jsAbortedCall", "{}", 30);
        assertEquals("Payment aborted, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PackageFragment);
        assertEquals("10", prefs().getString("package_id", null));
    }
}
