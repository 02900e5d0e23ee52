/*
 * A callback that passes an int code together with both the id and the name of a submitted value.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface OnValueSubmitDataListener {
    void OnValueSubmitDataListener(int code,String valueID,String valueName);

}
