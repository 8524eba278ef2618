/*
 * Runs on the UI thread after a session timeout. It reports to the manager's payResult with the
 * error code in parentheses, for example "(3)" for code 3, then shows a short retry-later Toast
 * with that code.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class SessionTimeoutTask implements Runnable {
	SessionTimeoutTask(SessionCallback sessionCallback, int errorCode) {
		this.sessionCallback = sessionCallback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.sessionCallback.manager, this.sessionCallback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.sessionCallback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final SessionCallback sessionCallback;
	private final int errorCode;
}
