/*
 * Handles the pricing reply. Success builds a PricingResponse with the shared signInfo as its
 * listener and parses the body. It saves the response's trans id into the manager's couponId, then
 * calls submitOrder with that response and the manager's payCallback. Parse errors report "parse
 * prp failed", failures "pricing failed", and timeouts post a PricingTimeoutTask.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.message.PricingResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PricingCallback implements Callback {
	PricingCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("pricing[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "pricing failed");
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "pricing[onSuccess]");
		PricingResponse pricingResponse = new PricingResponse();
		// Set before parseBody, so the listener is already attached when parsing runs.
		pricingResponse.setListener(this.manager.signInfo);
		try {
			pricingResponse.parseBody(new JSONObject(s));
			this.manager.couponId = pricingResponse.getTransId();
		} catch (JSONException e) {
			PayManager.reportFailure(this.manager, this.manager.payResult, "parse prp failed");
			e.printStackTrace();
			// Return so submitOrder is not reached and couponId keeps whatever value it held
			// before.
			return;
		}
		this.manager.submitOrder(this.manager.activity, this.manager.signInfo, pricingResponse, this.manager.payCallback);
	}

	@Override
	public void onTimeout(int errorCode) {
		this.manager.activity.runOnUiThread(new PricingTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
