/*
 * Runnable that starts the payment flow for the stored activity by calling the manager's
 * initPayment with the manager's defaultCallback.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

class ActivityPayTask implements Runnable {
	ActivityPayTask(PayManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		this.manager.initPayment(this.activity, this.manager.defaultCallback);
	}


	final PayManager manager;
	private final Activity activity;
}
