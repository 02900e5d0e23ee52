// Stand-in for the app's fork of Volley: a request answered with a JSONObject (GET, or POST of the JSON body given).
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class JsonObjectRequest extends Request<JSONObject> {

    private final JSONObject mBody;

    @SuppressWarnings("unchecked")
    public JsonObjectRequest(String url, JSONObject body, Response.Listener listener,
            Response.ErrorListener errorListener, int requestCode) {
        super(body == null ? Method.GET : Method.POST, url, listener, errorListener, requestCode);
        mBody = body;
    }

    @Override
    protected byte[] getBody() throws UnsupportedEncodingException {
        return mBody == null ? null : mBody.toString().getBytes("UTF-8");
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected JSONObject parseResponse(byte[] data, String charset) throws Exception {
        return new JSONObject(new String(data, charset));
    }
}
