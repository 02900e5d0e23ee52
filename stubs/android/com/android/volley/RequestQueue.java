// Stand-in for the app's fork of Volley: runs requests over HttpURLConnection on worker threads and delivers on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;

    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Volley-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /**
     * A null tag cancels nothing here, while public Volley's cancelAll throws
     * IllegalArgumentException for a null tag.
     */
    public void cancelAll(Object tag) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        final Map<String, String> headers = new HashMap<String, String>();
        T result = null;
        VolleyError error = null;
        try {
            result = execute(request, headers);
        } catch (Exception e) {
            Log.e("Volley", request.getUrl() + ": " + e);
            error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e.toString(), e);
        }
        final T response = result;
        final VolleyError volleyError = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (volleyError != null) {
                    if (request.getErrorListener() != null) {
                        request.getErrorListener().onErrorResponse(volleyError, request.getRequestCode());
                    }
                } else if (request.getListener() != null) {
                    request.getListener().onResponseHeaders(headers, request.getRequestCode());
                    request.getListener().onResponse(response, request.getRequestCode());
                }
            }
        });
    }

    /**
     * Each request is sent once and nothing is cached. Public Volley retries by the retry policy
     * and keeps a disk cache; here the policy only gives the timeout.
     */
    private <T> T execute(Request<T> request, Map<String, String> headers) throws Exception {
        byte[] body = request.getBody();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getRetryPolicy().mTimeoutMs);
            connection.setReadTimeout(request.getRetryPolicy().mTimeoutMs);
            connection.setUseCaches(false);
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            // Answers of 400 and above throw here and reach the error listener.
            byte[] data = readAll(connection.getInputStream());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            return request.parseResponse(data);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
