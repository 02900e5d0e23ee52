/*
 * A callback that reports a selected entry as a title string and an id string.
 */
package com.melbevo.doctorapp.app.interfaces;

public interface OnListItemSelected {
    public void onListItemSelected(String title, String id);
}
