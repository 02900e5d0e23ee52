// Stand-in for the app's fork of Volley: a request with its method, URL, listeners, request code, tag and timeout.
package com.android.volley;

import java.io.UnsupportedEncodingException;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    private final int mRequestCode;
    private Object mTag;
    /**
     * The default policy here allows no retry, while public Volley's default retry policy allows
     * one.
     */
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private volatile boolean mCanceled;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
            int requestCode) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
        mErrorListener = errorListener;
        mRequestCode = requestCode;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    protected byte[] getBody() throws UnsupportedEncodingException {
        return null;
    }

    /** Parses the answer; the stand-in backend sends its text as UTF-8. */
    protected abstract T parseResponse(byte[] data) throws Exception;

    int getMethod() {
        return mMethod;
    }

    String getUrl() {
        return mUrl;
    }

    int getRequestCode() {
        return mRequestCode;
    }

    Response.Listener<T> getListener() {
        return mListener;
    }

    Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }
}
