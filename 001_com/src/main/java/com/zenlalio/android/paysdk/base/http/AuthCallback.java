/*
 * Handles the reply to the user-auth request, the step between session and config. Success calls
 * requestConfig with the manager's shared activity, userInfo and configCallback. Failure goes to
 * reportFailure, and a timeout is handed to the UI thread as an AuthTimeoutTask.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.Logger;

class AuthCallback implements Callback {
	AuthCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("userAuth[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "userAuth failed");
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "userAuth[onSuccess]");
		// The reply body is never parsed, so any successful reply moves on to the config step.
		this.manager.requestConfig(this.manager.activity, this.manager.userInfo, this.manager.configCallback);
	}

	@Override
	public void onTimeout(int errorCode) {
		// The timeout is posted to the activity's UI thread because AuthTimeoutTask shows a Toast.
		this.manager.activity.runOnUiThread(new AuthTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
