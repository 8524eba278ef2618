/*
 * Confirm handler for the install prompt. When a previously downloaded APK exists, it launches the
 * installer on that path, finishes the activity with the failure message and starts
 * DownloadService. Otherwise it reports a channel event and posts MSG_NORMAL_CHECK, which begins
 * the fetch-and-download flow in CheckStatusHandler.
 */
package com.zenlalio.android.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.view.TipDialog;
import com.zenlalio.android.paysdk.util.AppUtils;

/**  
 * <p>Description: 路径存在安装的点击事件</p>  
 */

class InstallClickListener implements OnClickListener {

	private final TipDialog dialog;
	private final Activity hostActivity;
	private final String apkPath;
	final CheckStatusActivity activity;
	
	 InstallClickListener(CheckStatusActivity activity, TipDialog dialog, Activity hostActivity,
			String apkPath) {
		this.activity = activity;this.dialog = dialog;this.hostActivity = hostActivity;this.apkPath = apkPath;
	}

	@Override
	public void onClick(final View v) {
		// Dismissed first in both branches, so the dialog is gone before the activity finishes or
		// switches to the progress view.
		dialog.dismiss();
		if (activity.apkExists) {
			Logger.i("dl01", "isFileExist");
			AppUtils.installApk(hostActivity, apkPath);
			activity.finishWithResult("支付失败");
			Intent intent = new Intent(activity,DownloadService.class);
			activity.startService(intent);
		} else {
			Logger.i("dl01", "isFile not Exist");
			AppUtils.reportChannelAsync(hostActivity,"17","10013");
			activity.handler.sendEmptyMessage(CheckStatusHandler.MSG_NORMAL_CHECK);
		}
	}
}
