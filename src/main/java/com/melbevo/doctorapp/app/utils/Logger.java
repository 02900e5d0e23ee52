/*
 * Static wrappers that pass a tag and a message to Android's Log at debug or error level.
 */
package com.melbevo.doctorapp.app.utils;

import android.util.Log;

public class Logger {

	static final boolean show = true;

	public static final void d(String TAG, String MSG) {
		Log.d(TAG, MSG);
	}

	public static final void e(String TAG, String MSG) {
		Log.e(TAG, MSG);
	}
}
