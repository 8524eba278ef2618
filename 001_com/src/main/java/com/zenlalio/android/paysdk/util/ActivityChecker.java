package com.zenlalio.android.paysdk.util;

import android.content.Context;

public class ActivityChecker {

	/** True on a Wi-Fi or mobile network. */
	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo.getNetworkType(context) != 0;
	}
}
