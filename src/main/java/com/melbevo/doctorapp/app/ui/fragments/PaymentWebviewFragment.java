/*
 * Opens the payment page for one package in a WebView and turns the page's JavaScript callbacks
 * into app actions. onCreateView reads the arguments and sets up the WebView, then onViewCreated
 * builds the URL and starts loading. The WebViewClient records each page's URL in currentPageUrl
 * and manages a loading dialog. JsHandler is exposed to page script and ignores any call unless
 * that URL has the same scheme, host and port as one of the two payment base URLs. Success opens
 * PaymentCompletionDialog; abort, failure and illegal calls show a toast and pop the back stack.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.ui.dialog.PaymentCompletionDialog;

// JavaScript callbacks from the payment page are handled here to update UI
@SuppressLint("JavascriptInterface")
public class PaymentWebviewFragment extends BaseFragment {

    private WebView webView;

    private String userType = null;
    private String userId = null;
    private int packageId = 0;
    /**
     * Only the value sms_package, in any letter case, selects the SMS payment URL; null or any
     * other value picks the standard one.
     */
    private String sms_key = null;
    /**
     * Written on the UI thread in onPageStarted and read by the JsHandler methods, which WebView
     * calls on its own background thread; volatile makes the latest URL visible there.
     */
    private volatile String currentPageUrl = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_webview, container, false);
        // Arguments are read before the views are set up, so packageId and the user fields are
        // ready when onViewCreated builds the URL.
        getBundleData();
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("Payment Url", "Payment URL : " + getPaymentUrl());
        startWebView(getPaymentUrl());
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            packageId = bundle.getInt("packageid");
            userType = bundle.getString("user_type");
            userId = bundle.getString("user_id");
            sms_key = bundle.getString("sms_key");
        }
    }

    /**
     * Returns payment Url to be loaded in the webview
     *
     * @return String type
     */
    private String getPaymentUrl() {
        // Both branches build base + packageId + ?user_id=…&usertype=…; for example, packageId 30,
        // user id 7 and type doctor give BASE30?user_id=7&usertype=doctor. Missing arguments put 0
        // and the text null into the URL.
        String paymentUrl = "";
        if("sms_package".equalsIgnoreCase(sms_key)) {
            paymentUrl = new StringBuilder(ConstantValues.WebServices.PaymentWS.PAYMENT_SMS_BASE_URL)
                    .append(packageId)
                    .append("?user_id=")
                    .append(userId)
                    .append("&usertype=")
                    .append(userType)
                    .toString();
        }else {
            paymentUrl = new StringBuilder(ConstantValues.WebServices.PaymentWS.PAYMENT_BASE_URL)
                    .append(packageId)
                    .append("?user_id=")
                    .append(userId)
                    .append("&usertype=")
                    .append(userType)
                    .toString();
        }
        return paymentUrl;
    }

    /**
     * Returns true when the given page url belongs to the payment server
     */
    private boolean isPaymentPage(String pageUrl) {
        // With no page started yet the URL is null, so every callback is ignored.
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return isSameOrigin(page, Uri.parse(ConstantValues.WebServices.PaymentWS.PAYMENT_BASE_URL))
                || isSameOrigin(page, Uri.parse(ConstantValues.WebServices.PaymentWS.PAYMENT_SMS_BASE_URL));
    }

    /**
     * The page's scheme and host must be non-null and match the base case-insensitively, and the
     * effective ports must be equal; paths and queries are not compared.
     */
    private boolean isSameOrigin(Uri page, Uri base) {
        return page.getHost() != null && page.getScheme() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && port(page) == port(base);
    }

    /** The address's port, or its scheme's default port when it names none. */
    private int port(Uri uri) {
        return uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /**
     * Payment webview initViews
     *
     * @param view
     */
    private void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.wbPayment);

        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Start the webview and load the payment html page
     */
    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView instead of handing it to another app, so
                // navigation stays where currentPageUrl and JsHandler track it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every page start, redirects included, so JsHandler checks the page
                // that is loading now.
                currentPageUrl = url;
                // The null check keeps a single dialog across several page starts before a finish.
                // Because it cannot be cancelled, the user waits for onPageFinished or an error.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.hide();
                        progressDialog.dismiss();
                        // Cleared so that the next page start shows a fresh dialog.
                        progressDialog = null;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.hide();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Cache and history are cleared before the load so the payment page is fetched afresh.
        webView.clearCache(true);
        webView.clearHistory();

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // Enable HTML5 localStorage
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheMaxSize(8192);
        webView.getSettings().setAppCacheEnabled(true);

        // Create JsHandler Instance and add it to Js interface
        JsHandler _jsHandler = new JsHandler(getActivity(), webView);

        // Public methods marked @JavascriptInterface become callable from page script as
        // JsHandler.<method>, and each one checks the page origin first.
        webView.addJavascriptInterface(_jsHandler, "JsHandler");

        webView.loadUrl(url);
    }


    /// Class which handles the all of the javascript call backs
    class JsHandler {
        String TAG = "JsHandler";
        /**
         * The activity passed in from startWebView, used for the toasts.
         */
        Context context;
        WebView webView;

        //constructor
        public JsHandler(Context _contxt, WebView _webView) {
            this.context = _contxt;
            this.webView = _webView;
        }

        /**
         * This function is called when payment is successful
         *
         * @param jsString
         */
        @JavascriptInterface
        public void jsSuccessCall(String jsString, int package_id) {
            // Calls from a page outside the payment origin are dropped without any feedback.
            if (!isPaymentPage(currentPageUrl)) {
                return;
            }
            Toast.makeText(context, "Payment Successful!", Toast.LENGTH_LONG).show();
            Log.d("Payment", "Response = " + jsString);
            Log.d("Payment", "Payment Successful for package_id = " + package_id);
            // package_id comes from the page, not from the packageId field, and is what the
            // completion dialog receives.
            callSuccessfulPaymentDialog(package_id);

        }


        @JavascriptInterface
        public void jsAbortedCall(String jsString, int package_id) {
            if (!isPaymentPage(currentPageUrl)) {
                return;
            }

            Toast.makeText(context, "Payment aborted, please try again!", Toast.LENGTH_LONG).show();
            Log.d("Payment", "Response = " + jsString);
            Log.d("Payment", "Payment Aborted for package_id " + package_id);
            // Pops the entry added by the screen that opened payment and returns to it, for
            // example PackageFragment's package list.
            getActivity().getSupportFragmentManager().popBackStack();
        }


        @JavascriptInterface
        public void jsFailureCall(String jsString, int package_id) {
            if (!isPaymentPage(currentPageUrl)) {
                return;
            }

            Toast.makeText(context, "Payment failed, please try again!", Toast.LENGTH_LONG).show();
            Log.d("Payment", "Response = " + jsString);
            Log.d("Payment", "Payment Failed");
            getActivity().getSupportFragmentManager().popBackStack();
        }

        /*
        * When illegal condition occurs while processing payment
        * */
        @JavascriptInterface
        public void jsIllegalCall(String jsString, int package_id) {
            if (!isPaymentPage(currentPageUrl)) {
                return;
            }

            Toast.makeText(context, "Payment failed, please try again!", Toast.LENGTH_LONG).show();
            Log.d("Payment", "Response = " + jsString);
            Log.d("Payment", "Payment Illegal condition");
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    private void callSuccessfulPaymentDialog(int packageId) {
        PaymentCompletionDialog paymentCompletionDialog = new PaymentCompletionDialog(getActivity(), packageId);
        // Retained so the dialog fragment instance survives activity recreation, such as a
        // rotation.
        paymentCompletionDialog.setRetainInstance(true);
        paymentCompletionDialog.show(getActivity().getSupportFragmentManager(), "paymentCompletionDialog");
    }
}
