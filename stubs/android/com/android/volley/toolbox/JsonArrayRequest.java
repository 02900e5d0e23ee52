// Stand-in for the app's fork of Volley: a GET request answered with a JSONArray.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends Request<JSONArray> {

    @SuppressWarnings("unchecked")
    public JsonArrayRequest(String url, Response.Listener listener, Response.ErrorListener errorListener,
            int requestCode) {
        super(Method.GET, url, listener, errorListener, requestCode);
    }

    @Override
    protected JSONArray parseResponse(byte[] data) throws Exception {
        return new JSONArray(new String(data, "UTF-8"));
    }
}
