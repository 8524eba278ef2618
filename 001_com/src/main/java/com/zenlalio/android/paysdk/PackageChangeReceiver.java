package com.zenlalio.android.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the name of each package installed on the device to the service's handler.
 */
class PackageChangeReceiver extends BroadcastReceiver {
	private final DownloadService service;

	PackageChangeReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			service.watcher.obtainMessage(1001, intent.getData().getSchemeSpecificPart()).sendToTarget();
		}
	}
}
