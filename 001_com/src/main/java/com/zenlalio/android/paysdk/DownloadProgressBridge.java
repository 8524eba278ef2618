/*
 * Progress listener that moves every callback onto the activity's UI thread as a
 * ProgressUpdateRunnable. Only the progress value is passed on; the bytes-per-second value is
 * dropped.
 */
package com.zenlalio.android.paysdk;

class DownloadProgressBridge implements ProgressListener {
	final CheckStatusConnection connection;

	DownloadProgressBridge(CheckStatusConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onProgress(final float progress, final long bytesPerSecond) {
		connection.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
	}
}
