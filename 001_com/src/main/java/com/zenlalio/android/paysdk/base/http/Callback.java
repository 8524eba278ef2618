package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

/**
 * Hears one step of the payment protocol: the reply with RetCode 0, any other reply or error, and
 * an HTTP status other than 200.
 */
public interface Callback {
	void onStart(Activity activity);

	void onSuccess(String s);

	void onFailure(String s);

	void onTimeout(int errorCode);
}
