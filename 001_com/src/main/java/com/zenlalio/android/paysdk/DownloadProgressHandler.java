/*
 * Turns what==1 messages from DownloadService.reportProgress into listener fractions: arg1 bytes
 * done over arg2 total bytes, so 512 of 2048 gives 0.25. Messages with an unknown size (-1, or a
 * total of 0) are skipped.
 */
package com.zenlalio.android.paysdk;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
	final DownloadService service;
	
	DownloadProgressHandler(DownloadService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (service.progressListener != null && 1 == msg.what) {
			final int percentage = msg.arg1;
			final int total = msg.arg2;
			if (percentage >= 0 && total > 0) { 
				service.progressListener.onProgress((float)percentage / total, 0L);
			}
		}
	}
}
