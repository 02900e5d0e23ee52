// Stand-in for the app's fork of Volley: a request sent with the given method and answered with a JSONObject (the app gives no body).
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    @SuppressWarnings("unchecked")
    public JsonObjectRequest(int method, String url, JSONObject body, Response.Listener listener,
            Response.ErrorListener errorListener, int requestCode) {
        super(method, url, listener, errorListener, requestCode);
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        return new JSONObject(new String(data, "UTF-8"));
    }
}
