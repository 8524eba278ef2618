/*
 * Runs on the UI thread after a pricing timeout. It reports to the manager's payResult with the
 * error code in parentheses, for example "(3)" for code 3, then shows a short retry-later Toast
 * with that code.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class PricingTimeoutTask implements Runnable {
	PricingTimeoutTask(PricingCallback pricingCallback, int errorCode) {
		this.pricingCallback = pricingCallback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.pricingCallback.manager, this.pricingCallback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.pricingCallback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final PricingCallback pricingCallback;
	private final int errorCode;
}
