package com.zenlalio.android.paysdk;

import java.io.File;

/**
 * Downloads the pay app's APK on a worker thread, reporting to the service's progress listener.
 */
class DownloadStarter implements Runnable {
	private final DownloadService service;

	DownloadStarter(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		final File apk = DownloadService.apkFile(service);
		DownloadService.downloadFile(service.downloadUrl, apk.getName(), apk.getParent(), service.progressListener);
	}
}
