/*
 * Runs on the UI thread to hand off to KFPay. It calls startPlay with the manager's activity, the
 * pay info resolved from the order (held as payUrl), the access info and the manager's payResult
 * listener.
 */
package com.zenlalio.android.paysdk.base.http;

import com.reversekp.kf.KFPay;
import com.zenlalio.android.paysdk.base.common.CoolYunAccessInfo;

class PayStartTask implements Runnable {
	PayStartTask(OrderCallback orderCallback, String payUrl, CoolYunAccessInfo accessInfo) {
		this.orderCallback = orderCallback;
		this.payUrl = payUrl;
		this.accessInfo = accessInfo;
	}

	@Override
	public void run() {
		KFPay.getInstance().startPlay(this.orderCallback.manager.activity, this.payUrl, this.accessInfo, this.orderCallback.manager.payResult);
	}


	final OrderCallback orderCallback;
	private final String payUrl;
	private final CoolYunAccessInfo accessInfo;
}
