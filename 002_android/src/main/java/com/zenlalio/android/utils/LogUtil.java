package com.zenlalio.android.utils;

import android.util.Log;

/**
 * The framework's log calls, handed on to {@link android.util.Log}.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
