/*
 * Service connection used by CheckStatusHandler when it binds DownloadService. On connect it casts
 * the binder to the in-process DownloadBinder, attaches a DownloadProgressBridge as the service's
 * progress listener and only then starts the download. A disconnect changes nothing in the
 * activity.
 */
package com.zenlalio.android.paysdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CheckStatusConnection implements ServiceConnection {
	final CheckStatusActivity activity;

	CheckStatusConnection(final CheckStatusActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(final ComponentName className, final IBinder service) {
		final DownloadBinder binder = (DownloadBinder) service;
		final DownloadService downloadService = binder.getService();
		final ProgressListener bridge = new DownloadProgressBridge(this);
		downloadService.setProgressListener(bridge);
		downloadService.startDownload();
	}

	public void onServiceDisconnected(final ComponentName className) {
	}

}
