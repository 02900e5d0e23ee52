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
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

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

    private <T> T execute(Request<T> request, Map<String, String> headers) throws Exception {
        byte[] body = request.getBody();
        while (true) {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                int timeout = request.getRetryPolicy().getCurrentTimeout();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                } else {
                    connection.setRequestMethod("GET");
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = readAll(in);
                if (status >= 400) {
                    throw new VolleyError("HTTP " + status + " " + new String(data, "UTF-8"), null);
                }
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                String charset = "UTF-8";
                String contentType = connection.getContentType();
                if (contentType != null) {
                    Matcher matcher = CHARSET.matcher(contentType);
                    if (matcher.find()) {
                        charset = matcher.group(1);
                    }
                }
                return request.parseResponse(data, charset);
            } catch (SocketTimeoutException e) {
                if (request.isCanceled() || !request.getRetryPolicy().retry()) {
                    throw e;
                }
                Log.d("Volley", "Timeout, retrying " + request.getUrl());
            } finally {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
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
