package com.zenlalio.android.paysdk.util;

import android.os.Environment;

public class StorageUtil {

	/** Free bytes on the external storage, where the app's files directory for the APK lies. */
	public static long getAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}
}
