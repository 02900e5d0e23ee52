/*
 * A callback that reports a clicked list position together with its untyped item object.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface OnDialogListItemClick {
    void onDialogListItemClick(int position, Object object);
}
