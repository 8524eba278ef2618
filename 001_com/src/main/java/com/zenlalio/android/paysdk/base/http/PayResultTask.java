/*
 * Delivers a failed result to a listener. It wraps the given text in a new CoolPayResult with
 * status -1 and passes it to the listener's onResult on whatever thread runs this task.
 */
package com.zenlalio.android.paysdk.base.http;

import com.zenlalio.android.paysdk.base.IPayResult;
import com.zenlalio.android.paysdk.base.common.CoolPayResult;

class PayResultTask implements Runnable {
	PayResultTask(PayManager manager, String result, IPayResult listener) {
		this.manager = manager;
		this.result = result;
		this.listener = listener;
	}

	@Override
	public void run() {
		CoolPayResult payResult = new CoolPayResult();
		payResult.setResult(this.result);
		payResult.setResultStatus(-1);
		this.listener.onResult(payResult);
	}


	final PayManager manager;
	private final String result;
	private final IPayResult listener;
}
