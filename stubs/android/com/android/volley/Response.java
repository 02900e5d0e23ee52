// Stand-in for the app's fork of Volley: the listener interfaces, which also receive the request code.
package com.android.volley;

import java.util.Map;

public final class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponseHeaders(Map<String, String> headers, int requestCode);

        void onResponse(T response, int requestCode);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, int requestCode);
    }
}
