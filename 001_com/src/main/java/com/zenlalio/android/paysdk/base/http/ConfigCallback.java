/*
 * Handles the reply to the config request. A success, whose body is not read, calls requestPricing
 * with the manager's shared userInfo, signInfo and pricingCallback. A failure reports "getConfig
 * fail", and a timeout posts a ConfigTimeoutTask to the UI thread.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.Logger;

class ConfigCallback implements Callback {
	ConfigCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("getConfig[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "getConfig fail");
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "getConfig[onSuccess]");
		this.manager.requestPricing(this.manager.activity, this.manager.userInfo, this.manager.signInfo, this.manager.pricingCallback);
	}

	@Override
	public void onTimeout(int errorCode) {
		this.manager.activity.runOnUiThread(new ConfigTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
