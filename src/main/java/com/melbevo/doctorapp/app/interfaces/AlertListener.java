package com.melbevo.doctorapp.app.interfaces;

/**
 * A callback with separate OK and cancel paths, each passing back the caller's int code.
 */
public interface AlertListener {
    public void onOk(int code);

    public void onCancel(int code);
}
