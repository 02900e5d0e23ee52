/*
 * Two no-argument callbacks that signal success or failure, with no result data attached.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface WsResponseListener {
    public void onSuccess();

    public void onFailure();
}
