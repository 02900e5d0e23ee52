package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.dialog.PaymentCompletionDialog;
import com.melbevo.doctorapp.app.ui.fragments.PackageFragment;
import com.melbevo.doctorapp.app.ui.fragments.PaymentWebviewFragment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Packages and payment: prices, the package gates, the billing page's answer and a paid package. */
public class PackagesTest extends AppTest {

    private static PackageActivity packages(String packageId) {
        signInSeedDoctor(packageId);
        PackageActivity activity = Robolectric.buildActivity(PackageActivity.class).setup().get();
        waitFor("the prices", () -> backend().requests.contains("masters/packages")
                && !text(activity.findViewById(R.id.lblCostSmartListing)).isEmpty());
        return activity;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : text(alert.findViewById(android.R.id.message));
    }

    private static Fragment shown(PackageActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.package_container);
    }

    private static WebView pay(PackageActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        activity.findViewById(R.id.btnPay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) activity.findViewById(R.id.wbPayment);
    }

    /** Does the WebView's part for a page at this URL: starts and finishes it; returns the JsHandler. */
    private static Object open(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        return shadowOf(webView).getJavascriptInterface("JsHandler");
    }

    private static void call(Object jsHandler, String method, String jsString, int packageId) throws Exception {
        Method m = jsHandler.getClass().getMethod(method, String.class, int.class);
        m.setAccessible(true);
        m.invoke(jsHandler, jsString, packageId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fetches the page the WebView was asked to load and makes the JsHandler call its script makes. */
    private static String runPage(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        Object jsHandler = open(webView, url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("JsHandler\\.(\\w+)\\((\"(?:[^\"\\\\]|\\\\.)*\"), (\\d+)\\)").matcher(html);
        assertTrue(html, m.find());
        call(jsHandler, m.group(1), new JSONArray("[" + m.group(2) + "]").getString(0), Integer.parseInt(m.group(3)));
        return m.group(1);
    }

    @Test
    public void packagesShowThePricesFromTheServer() throws Exception {
        PackageActivity activity = packages("10");
        JSONArray data = new JSONArray(new String(Files.readAllBytes(
                Paths.get(System.getProperty("doctorapp.data"), "packages.json")), StandardCharsets.UTF_8));
        int[] labels = {R.id.lblCostSmartListing, R.id.lblCostOnlineReputation, R.id.lblCostSmartAppointments,
                R.id.lblCostSmartReceptionist};
        for (int i = 0; i < labels.length; i++) {
            assertEquals((i + 1) * 10 + "", data.getJSONObject(i).getString("package_id"));
            assertEquals(data.getJSONObject(i).getString("price"), text(activity.findViewById(labels[i])));
        }
    }

    @Test
    public void theBillingPageAnswersUnpaidAndThePackageStays() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        assertEquals(System.getProperty("doctorapp.server") + "/payment/app_api_package/30?user_id="
                + seedAccount().get("user_id") + "&usertype=2", shadowOf(webView).getLastLoadedUrl());

        assertEquals("jsFailureCall", runPage(webView));
        assertEquals("Payment failed, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PackageFragment);
        assertEquals("10", prefs().getString("package_id", null));
        assertEquals("10", seedAccount().get("package_id"));
        assertEquals(1, backend().requests.stream().filter("user/login"::equals).count());
        activity.findViewById(R.id.rlSmartListing).performClick();
        assertEquals("You have already subscribed for Smart Listing", alert());
    }

    @Test
    public void aPaidPackageComesFromTheServerAndOpensTheDashboard() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        seedAccount().put("package_id", "30");
        seedAccount().put("end_date", "2030-03-31");

        call(open(webView, shadowOf(webView).getLastLoadedUrl()), "jsSuccessCall", "{\"status\":\"paid\"}", 30);
        assertEquals("Payment Successful!", ShadowToast.getTextOfLatestToast());
        waitFor("the refreshed account", () -> "30".equals(prefs().getString("package_id", null)));
        assertEquals("2030-03-31", prefs().getString("end_date", null));
        Dialog dialog = ((PaymentCompletionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("paymentCompletionDialog")).getDialog();
        assertEquals(activity.getString(R.string.text_smart_appointments), text(dialog.findViewById(R.id.lblPackageTitle)));

        dialog.findViewById(R.id.btnGetStarted).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        dashboard.findViewById(R.id.imgScheduler).performClick();
        assertEquals(SchedulerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesFollowTheStoredPackages() {
        PackageActivity basic = packages("10");
        basic.findViewById(R.id.btnPay).performClick();
        assertEquals("Please select Package first", ShadowToast.getTextOfLatestToast());
        basic.findViewById(R.id.rlSmartListing).performClick();
        assertEquals("You have already subscribed for Smart Listing", alert());
        basic.findViewById(R.id.rlSmartClinic).performClick();
        assertEquals(basic.getString(R.string.alert_soon), alert());
        ShadowAlertDialog.reset();
        basic.findViewById(R.id.rlSmartClinicPlus).performClick();
        assertEquals(basic.getString(R.string.alert_soon), alert());
        basic.findViewById(R.id.rlSmartReceptionist).performClick();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.imgCheckedSR).getVisibility());
        basic.findViewById(R.id.rlSmartOnlineReputation).performClick();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.imgCheckedSOR).getVisibility());
        assertEquals(View.INVISIBLE, basic.findViewById(R.id.imgCheckedSR).getVisibility());

        seedAccount().put("rec_package_id", "40");
        PackageActivity paid = packages("30");
        int[] tiles = {R.id.rlSmartListing, R.id.rlSmartOnlineReputation, R.id.rlSmartAppointments, R.id.rlSmartReceptionist};
        int[] names = {R.string.pkg_10, R.string.pkg_20, R.string.pkg_30, R.string.pkg_40};
        for (int i = 0; i < tiles.length; i++) {
            paid.findViewById(tiles[i]).performClick();
            assertEquals("You have already subscribed for " + paid.getString(names[i]), alert());
        }
        paid.findViewById(R.id.btnPay).performClick();
        assertEquals("Please select Package first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyThePaymentHostIsHeardAndAbortReturnsToThePackages() throws Exception {
        PackageActivity activity = packages("10");
        WebView webView = pay(activity, R.id.rlSmartAppointments);
        Object jsHandler = open(webView, "https://gateway.example/payment/app_api_package/30");
        call(jsHandler, "jsSuccessCall", "{}", 30);
        call(jsHandler, "jsFailureCall", "{}", 30);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PaymentWebviewFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("paymentCompletionDialog"));

        open(webView, shadowOf(webView).getLastLoadedUrl());
        call(jsHandler, "jsAbortedCall", "{}", 30);
        assertEquals("Payment aborted, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PackageFragment);
        assertEquals("10", prefs().getString("package_id", null));
    }
}
