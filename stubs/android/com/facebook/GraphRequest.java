// Stand-in for the Facebook SDK: a Graph API request; /me answers the asked "fields" of the token's profile on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    /**
     * The answer is built from the token's stored profile with no network call, so onCompleted
     * never gets an error. Field modifiers after a dot, such as picture.type(large), are dropped.
     */
    private JSONObject me() {
        JSONObject me = new JSONObject();
        try {
            for (String field : mParameters.getString("fields", "id,name").split(",")) {
                String name = field.trim().split("\\.")[0];
                String value = mAccessToken.mProfile.getString(name);
                if (value != null) {
                    me.put(name, name.equals("picture")
                            ? new JSONObject().put("data", new JSONObject().put("url", value)) : value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
