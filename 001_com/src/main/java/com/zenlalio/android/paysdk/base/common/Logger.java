package com.zenlalio.android.paysdk.base.common;

import android.util.Log;

/**
 * The SDK's log calls, over android.util.Log.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
