/*
 * Runs on the UI thread once the init request times out. It reports the failure with the error
 * code in parentheses to the manager's payResult and shows a short Toast with the same code.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class InitTimeoutTask implements Runnable {
	InitTimeoutTask(InitCallback callback, int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.callback.manager, this.callback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.callback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final InitCallback callback;
	private final int errorCode;
}
