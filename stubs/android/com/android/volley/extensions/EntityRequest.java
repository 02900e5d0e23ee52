// Stand-in for the app's fork of Volley: a form-encoded request whose answer Gson reads into the class given.
package com.android.volley.extensions;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class EntityRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final Class<T> mClass;
    private Map<String, String> mParams;

    @SuppressWarnings("unchecked")
    public EntityRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
            int requestCode, Class<T> clazz) {
        super(method, url, listener, errorListener, requestCode);
        mClass = clazz;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    protected byte[] getBody() throws UnsupportedEncodingException {
        if (mParams == null || mParams.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return encoded.toString().getBytes("UTF-8");
    }

    @Override
    protected T parseResponse(byte[] data) throws Exception {
        return GSON.fromJson(new String(data, "UTF-8"), mClass);
    }
}
