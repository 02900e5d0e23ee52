/*
 * A callback that passes an int code and the id of a submitted value, with no name.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface OnValueSubmitListener {
    void onValueSubmissionCallback(int code, String valueID);
}
