// Stand-in for the app's fork of Volley: a GET request answered with a JSONObject (the app gives no body).
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    @SuppressWarnings("unchecked")
    public JsonObjectRequest(String url, JSONObject body, Response.Listener listener,
            Response.ErrorListener errorListener, int requestCode) {
        super(Method.GET, url, listener, errorListener, requestCode);
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        return new JSONObject(new String(data, "UTF-8"));
    }
}
