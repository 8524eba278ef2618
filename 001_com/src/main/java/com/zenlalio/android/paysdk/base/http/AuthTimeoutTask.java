/*
 * Runs on the UI thread after an auth timeout. It reports a failure to the manager's payResult
 * whose text carries the error code in parentheses, so code 3 ends in "(3)", then shows a short
 * Toast.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class AuthTimeoutTask implements Runnable {
	AuthTimeoutTask(AuthCallback callback, int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.callback.manager, this.callback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.callback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final AuthCallback callback;
	private final int errorCode;
}
