package com.zenlalio.android.paysdk.base.http;

/**
 * Only InitCallback.onStart creates this runnable. The callback it holds is never read.
 */
class InitSuccessTask implements Runnable {
	InitSuccessTask(InitCallback callback) {
		this.callback = callback;
	}

	// Posted to the UI thread when the init request starts; does nothing.
	@Override
	public void run() {
	}

	final InitCallback callback;
}
