/*
 * Runs on the UI thread after a config timeout. It reports to the manager's payResult with the
 * error code in parentheses, so code 3 gives text ending "(3)", then shows that code in a short
 * retry-later Toast.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class ConfigTimeoutTask implements Runnable {
	ConfigTimeoutTask(ConfigCallback configCallback, int errorCode) {
		this.configCallback = configCallback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.configCallback.manager, this.configCallback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.configCallback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final ConfigCallback configCallback;
	private final int errorCode;
}
