/*
 * Main-thread state machine for the install flow, driven by messages from InstallClickListener,
 * NetworkCheckRunnable and ProgressUpdateRunnable. A normal check starts a background fetch of the
 * update info. Begin-download then checks the download provider, the network and free space before
 * binding DownloadService. The install check verifies the downloaded file and launches the
 * installer. End-download and error close the activity. Each case rewrites the activity's shared
 * views and its downloading flag.
 */
package com.zenlalio.android.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.util.ActivityChecker;
import com.zenlalio.android.paysdk.util.AppUtils;
import com.zenlalio.android.paysdk.util.SharedPrefsUtil;
import com.zenlalio.android.paysdk.util.StorageUtil;

import java.io.File;

class CheckStatusHandler extends Handler {
	
	/**
	 * The success order is NORMAL_CHECK, BEGIN_DOWNLOAD, INSTALL_CHECK. END_DOWNLOAD and
	 * DOWNLOAD_ERROR are the other exits.
	 */
	final static int MSG_NORMAL_CHECK = 1;
	final static int MSG_BEGIN_DOWNLOAD = 2;			
	final static int MSG_END_DOWNLOAD = 3;
	final static int MSG_INSTALL_CHECK = 4;
	final static int MSG_DOWNLOAD_ERROR = 5;
	
	final CheckStatusActivity activity;
	
	CheckStatusHandler(CheckStatusActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_NORMAL_CHECK:
			Logger.i("dl01", "NORMAL_CHECK");
			activity.progressWheel.setVisibility(View.VISIBLE);
			activity.downloadBar.setVisibility(View.GONE);
			activity.messageView.setText("正在加载...");
			// The fetch blocks, so it runs on its own thread. Its outcome comes back as a later
			// message to this handler.
			boolean isNetAvailable = ActivityChecker.isNetworkAvailable(activity.context);
			if (isNetAvailable) {
				final Runnable checkerAction = new NetworkCheckRunnable(this);
				final Thread checkerThread = new Thread(checkerAction);
				checkerThread.start();
			} else {
				activity.finishWithResult("没有网络");
			}
			break;
		
		case MSG_BEGIN_DOWNLOAD:
			// Set before any of the checks below, so the back key is blocked from this point on.
			activity.downloading = true;
			Logger.i("dl01", "BEGIN_DOWNLOAD");
			if (activity.isDownloadManagerEnabled(activity)) {
				activity.progressWheel.setVisibility(View.GONE);
				activity.downloadBar.setVisibility(View.VISIBLE);
				activity.messageView.setText("0%");

				final boolean isNetworkAvailable = ActivityChecker.isNetworkAvailable(activity.context);
				if (isNetworkAvailable) {
					Logger.i("dl01", "isNetworkAvailable");
					// payInfo was filled by NetworkCheckRunnable before it posted this message.
					long size = activity.payInfo.size;
					long storageSize = StorageUtil.getAvailableSize();
					Logger.i("PAY==", "storageSize | size:" + storageSize +" | "+ size);
					// 可用空间需大于安装包大小的1.5倍
					double dd = size * 1.5;
					// Example: a 20,000,000-byte package needs at least 30,000,000 free bytes.
					// With 25,000,000 bytes free, the flow stops here.
					if (dd > storageSize) {
	        			 Logger.i("dl01", "手机空间不足");
	        			 Toast.makeText(activity, "手机空间不足", Toast.LENGTH_SHORT).show();
	        			 activity.finishWithResult("手机空间不足");
	     			} else {
	     				Logger.i("dl01", "手机空间充足");
						// DownloadService.onBind reads these extras back. BIND_AUTO_CREATE creates
						// the service if needed, and serviceBound records whether the bind was
						// accepted, so onDestroy knows whether to unbind.
						final Intent intent = new Intent(activity.context, DownloadService.class);
						intent.putExtra("download_url", activity.payInfo.apkUrl);
						intent.putExtra("download_packname",activity.payInfo.pkgName);
						intent.putExtra("download_vercode",activity.payInfo.versionCode);
						intent.putExtra("download_md5file",activity.payInfo.fileMd5);
						activity.serviceBound =activity.bindService(intent, activity.connection, Context.BIND_AUTO_CREATE);
						Logger.i("dl01", "启动下载任务");
	     			}
     			} else {
     				Logger.i("dl01", "沒有网络");
     				activity.finishWithResult("沒有网络");
     			}
     		} else {
     			activity.finishWithResult("下载管理器被禁用,请到设置中打开再重试");
     		}
     		break;
		
     	case MSG_END_DOWNLOAD:
			activity.progressWheel.setVisibility(View.VISIBLE);
			activity.downloadBar.setVisibility(View.GONE);
			activity.messageView.setText("正在检测...");
     		Logger.i("sdkreport", "END_DOWNLOAD");
     		activity.downloading = false;
     		activity.finishWithResult("支付失敗");
     		break;
     		
     	case MSG_INSTALL_CHECK:
     		AppUtils.reportChannelAsync(activity,"17","10016");
			activity.progressWheel.setVisibility(View.VISIBLE);
			activity.downloadBar.setVisibility(View.GONE);
			activity.messageView.setText("正在检测...");
     		activity.downloading = false;
     		final File apk = DownloadService.apkFile(activity);
       		// The downloaded file is checked against payInfo. On a match its path is saved, so the
       		// next prompt offers to install it directly.
       		boolean installComplete =  AppUtils.checkApkMatches(activity.context, apk.getAbsolutePath(), activity.payInfo);
     		if (installComplete) {
       			SharedPrefsUtil.putString(activity.context, "sp_download_path",apk.getAbsolutePath());
     			AppUtils.installApk(activity, apk.getAbsolutePath());
     			activity.finishWithResult("支付失败");
     		} else {
     			 // A mismatch goes through the error case, which deletes the file and finishes the
     			 // activity.
     			 activity.handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
 			}
     	    // The service is started whether or not the check passed, with an intent that carries
     	    // no extras.
     	    Intent intent = new Intent(activity,DownloadService.class);
			activity.startService(intent);
     		break;
     		
     	case MSG_DOWNLOAD_ERROR:
			activity.progressWheel.setVisibility(View.VISIBLE);
			activity.downloadBar.setVisibility(View.GONE);
			activity.messageView.setText("检测出错了,请重试");
     		activity.deleteApk();
     		activity.downloading = false;
     		activity.finishWithResult("支付失败");
     		break;
		}
		super.handleMessage(msg);
	}
}
