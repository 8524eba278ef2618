/*
 * Runs on the UI thread after an order timeout. It reports to the manager's payResult with the
 * error code in parentheses, for example "(3)" for code 3, then shows a short retry-later Toast
 * with that code.
 */
package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

class OrderTimeoutTask implements Runnable {
	OrderTimeoutTask(OrderCallback orderCallback, int errorCode) {
		this.orderCallback = orderCallback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		PayManager.reportFailure(this.orderCallback.manager, this.orderCallback.manager.payResult, new StringBuilder("访问网络超时(").append(this.errorCode).append(")").toString());
		Toast.makeText(this.orderCallback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), Toast.LENGTH_SHORT).show();
	}


	final OrderCallback orderCallback;
	private final int errorCode;
}
