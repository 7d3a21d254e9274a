/*
 * Writes debug and info messages to the Android log under one shared tag; String.valueOf turns a
 * null message into the text null.
 */
package com.xmq.mode.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "courier";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		d(msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
