package com.example.dhcommonlib.log;

import android.util.Log;

/**
 * Log output of the common library, handed on to android.util.Log.
 */
public class LogHelper {

	private static final String TAG = "dhcommonlib";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
