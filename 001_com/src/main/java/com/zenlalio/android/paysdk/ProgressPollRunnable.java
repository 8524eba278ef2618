/*
 * Poll task for DownloadService. Each run calls reportProgress once.
 */
package com.zenlalio.android.paysdk;

class ProgressPollRunnable implements Runnable {
	final DownloadService service;

	ProgressPollRunnable(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.reportProgress();
	}
}
