// Stand-in for the app's fork of Volley: the timeout of a request. Requests to the stand-in backend on this machine are not retried.
package com.android.volley;

public class DefaultRetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    final int mTimeoutMs;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mTimeoutMs = initialTimeoutMs;
    }
}
