// Stand-in for the app's fork of Volley: the error handed to Response.ErrorListener.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
