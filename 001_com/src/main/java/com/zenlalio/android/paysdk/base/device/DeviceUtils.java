package com.zenlalio.android.paysdk.base.device;

import android.app.Activity;

import com.zenlalio.android.paysdk.util.AppUtils;
import com.zenlalio.android.paysdk.util.DeviceInfo;

/**
 * Device facts for the payment requests, from util.DeviceInfo and AppUtils.
 */
public class DeviceUtils {

	/**
	 * The signing key is made at run time (DeviceInfoProvider) and held as plain decimal text, so
	 * there is nothing to undo: the key comes back as it is.
	 */
	public static String decodeKey(String key) {
		return key;
	}

	public static String getClientName(Activity activity) {
		return AppUtils.getPackageName(activity);
	}

	public static String getMobileModel() {
		return DeviceInfo.getDeviceModel();
	}

	/** "NULL" when the device id is unknown or the app may not read it. */
	public static String getImei(Activity activity) {
		try {
			return DeviceInfo.getImei(activity);
		} catch (SecurityException e) {
			return "NULL";
		}
	}

	public static String getTerminalIp() {
		return AppUtils.getLocalIpAddress();
	}
}
