package com.zenlalio.android.paysdk.base.http;

import android.widget.Toast;

/**
 * Only shows a toast. Unlike the other timeout tasks, it never calls reportFailure.
 */
class OrderTimeoutTask implements Runnable {
	OrderTimeoutTask(OrderCallback orderCallback, int errorCode) {
		this.orderCallback = orderCallback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		Toast.makeText(this.orderCallback.manager.activity, new StringBuilder("访问网络超时(").append(this.errorCode).append("),请稍后重试 ").toString(), 0).show();
	}


	final OrderCallback orderCallback;
	private final int errorCode;
}
