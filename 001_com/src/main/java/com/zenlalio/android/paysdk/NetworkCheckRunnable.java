/*
 * Runs on a background thread: it fetches the update info into the activity's payInfo, then posts
 * back to the main-thread handler. Only a non-null result whose apkUrl starts with "http" posts
 * MSG_BEGIN_DOWNLOAD, after 300 ms. Anything else posts MSG_DOWNLOAD_ERROR.
 */
package com.zenlalio.android.paysdk;

import com.zenlalio.android.paysdk.base.appinfo.AppUpdateFetcher;

class NetworkCheckRunnable implements Runnable {
	
	final CheckStatusHandler handler;

	NetworkCheckRunnable(final CheckStatusHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.payInfo = AppUpdateFetcher.fetchUpdateInfo(handler.activity.context);
		if (handler.activity.payInfo != null && handler.activity.payInfo.apkUrl!=null && !handler.activity.payInfo.apkUrl.equals("") && handler.activity.payInfo.apkUrl.startsWith("http")) {
			final int delay = 300;
			handler.activity.handler.sendEmptyMessageDelayed(CheckStatusHandler.MSG_BEGIN_DOWNLOAD, delay);
		} else {
			//获取版本号数据错误
			handler.activity.handler.sendEmptyMessage(CheckStatusHandler.MSG_DOWNLOAD_ERROR);
		}
	}
}
