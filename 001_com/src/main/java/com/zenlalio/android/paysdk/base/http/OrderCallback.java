/*
 * Handles the order reply and starts payment. Success parses an OrderResponse and takes its pay
 * transaction id. It copies the access token and open id from the shared signInfo into a new
 * CoolYunAccessInfo, and asks PayManager.resolvePayInfo for the pay info. It then posts a
 * PayStartTask with both to the UI thread. A failure, a parse error or an exception while
 * resolving each go to reportFailure with its own message.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.CoolYunAccessInfo;
import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.message.OrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback implements Callback {
	OrderCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("order[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "order failed");
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "order[onSuccess]");
		OrderResponse orderResponse = new OrderResponse();
		try {
			orderResponse.parseBody(new JSONObject(s));
		} catch (JSONException e) {
			PayManager.reportFailure(this.manager, this.manager.payResult, "order fail");
			e.printStackTrace();
			// Return so no pay info is resolved from a body that failed to parse.
			return;
		}
		String transId = orderResponse.getPayTransId();
		CoolYunAccessInfo accessInfo = new CoolYunAccessInfo();
		accessInfo.setAccessToken(this.manager.signInfo.getAccessToken());
		accessInfo.setOpenId(this.manager.signInfo.getOpenId());
		try {
			String payInfo = PayManager.resolvePayInfo(this.manager, this.manager.signInfo, transId);
			this.manager.activity.runOnUiThread(new PayStartTask(this, payInfo, accessInfo));
		} catch (Exception e) {
			PayManager.reportFailure(this.manager, this.manager.payResult, "parse info fail");
			e.printStackTrace();
		}
	}

	@Override
	public void onTimeout(int errorCode) {
		this.manager.activity.runOnUiThread(new OrderTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
