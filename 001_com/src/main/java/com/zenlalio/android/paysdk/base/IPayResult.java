package com.zenlalio.android.paysdk.base;

import com.zenlalio.android.paysdk.base.common.CoolPayResult;

/**
 * Implemented by the calling app: hears how a payment ended, on the UI thread.
 */
public interface IPayResult {
	void onResult(CoolPayResult result);
}
