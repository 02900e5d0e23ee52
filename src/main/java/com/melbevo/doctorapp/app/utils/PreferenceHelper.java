/*
 * Reads and writes single string, boolean and int values by key in the app's default
 * SharedPreferences, shared with any other code that uses that file. Each add call is a separate
 * edit applied with apply(), so later reads see the value at once while the disk write finishes in
 * the background.
 */
package com.melbevo.doctorapp.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences. Missing keys read as "", false or 0.
 */
public class PreferenceHelper {

    private SharedPreferences mPreferences;

    public PreferenceHelper(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void addString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void addBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException rather than
     * return the default.
     */
    public int getInteger(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void addInteger(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Removes every key in the default file, including keys written without this helper.
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
