package com.zenlalio.android.paysdk;

import android.os.Binder;

/**
 * Hands the bound DownloadService to the activity in the same process.
 */
class DownloadBinder extends Binder {
	private final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}

	DownloadService getService() {
		return service;
	}
}
