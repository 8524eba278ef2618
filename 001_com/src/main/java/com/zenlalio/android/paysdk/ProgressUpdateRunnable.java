/*
 * Runs on the UI thread and maps one progress value onto the activity. Values up to 1.0 are
 * fractions and are shown as a percentage. 2.0, 3.0 and 5.0 are sentinels that post
 * MSG_END_DOWNLOAD, MSG_INSTALL_CHECK or MSG_DOWNLOAD_ERROR. Each sentinel acts only while
 * serviceBound is still true.
 */
package com.zenlalio.android.paysdk;

import android.os.Message;
import android.util.Log;

import com.zenlalio.android.paysdk.base.common.Logger;

/**  
 * <p>Description: 进度回调</p>  
 *
 */

class ProgressUpdateRunnable implements Runnable {

	final DownloadProgressBridge progressListener;
	private final float progress;

	 ProgressUpdateRunnable(DownloadProgressBridge progressListener, float progress) {
		this.progressListener = progressListener;
		this.progress = progress;
	}

	public void run() {
		Logger.i("dl01", "onProgress:" +progress);
		Logger.i("Nimbus", "下载进度：" +progress);
		if (progress <= 1.0f) {
			// The cast truncates, so 0.257 shows as 25%.
			progressListener.connection.activity.messageView.setText((int)(progress*100)+"%");
			progressListener.connection.activity.downloadBar.setProgressValue((int)(progress*100));
		}
		// Only the 2.0 sentinel unbinds, and it clears serviceBound, so onDestroy does not unbind
		// again and later sentinels are ignored.
		if (progress == 2.0f &&progressListener.connection.activity.serviceBound ) {
			progressListener.connection.activity.unbindService(progressListener.connection.activity.connection);
			Log.d("sqll", "unbindService");
			progressListener.connection.activity.serviceBound=false;
			
			progressListener.connection.activity.handler.sendEmptyMessage(CheckStatusHandler.MSG_END_DOWNLOAD);
			Logger.i("dl01", "onProgress:3");
		}else if(progress == 3.0f && progressListener.connection.activity.serviceBound){
			progressListener.connection.activity.messageView.setText(100+"%");
			progressListener.connection.activity.downloadBar.setProgressValue(100);
			final Message msg = new Message();
			msg.what = CheckStatusHandler.MSG_INSTALL_CHECK;
			progressListener.connection.activity.handler.sendMessage(msg);
			Logger.i("dl01", "onProgress:4");
		}else if(progress == 5.0f && progressListener.connection.activity.serviceBound){
			// On failure the display goes back to 0% before the error message is posted.
			progressListener.connection.activity.messageView.setText(0+"%");
			progressListener.connection.activity.downloadBar.setProgressValue(0);
			final Message msg = new Message();
			msg.what = CheckStatusHandler.MSG_DOWNLOAD_ERROR;
			progressListener.connection.activity.handler.sendMessage(msg);
			Logger.i("dl01", "onProgress:5");
		}
	}
}
