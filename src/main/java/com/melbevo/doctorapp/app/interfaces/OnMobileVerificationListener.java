/*
 * A callback that reports the outcome of a verification step as one boolean status.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface OnMobileVerificationListener {
    void onVerificationCallback(boolean status);
}
