package com.zenlalio.android.paysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings (such as where the pay app's APK was saved).
 */
public class SharedPrefsUtil {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("paysdk", Context.MODE_PRIVATE);
	}

	/** null when the key was never saved. */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}
}
