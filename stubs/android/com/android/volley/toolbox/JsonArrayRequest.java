// Stand-in for the app's fork of Volley: a request sent with the given method and answered with a JSONArray.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends Request<JSONArray> {

    @SuppressWarnings("unchecked")
    public JsonArrayRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
            int requestCode) {
        super(method, url, listener, errorListener, requestCode);
    }

    @Override
    protected JSONArray parseResponse(byte[] data) throws Exception {
        return new JSONArray(new String(data, "UTF-8"));
    }
}
