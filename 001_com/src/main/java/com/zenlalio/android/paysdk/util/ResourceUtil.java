package com.zenlalio.android.paysdk.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's R package, which holds them once the app is
 * built.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
