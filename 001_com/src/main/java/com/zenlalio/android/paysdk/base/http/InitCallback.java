/*
 * Handles the init request's reply, which leads to submitting device info. Success parses the body
 * into an InitResponse and passes it to submitDeviceInfo with the manager's orderCallback. A JSON
 * parse error and a request failure both report "init failed", and a timeout posts an
 * InitTimeoutTask to the UI thread.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.message.InitResponse;

import org.json.JSONException;
import org.json.JSONObject;

class InitCallback implements Callback {
	InitCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("initMessage[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "init failed");
	}

	@Override
	public void onStart(Activity activity) {
		// The start hook posts an InitSuccessTask to the UI thread of the activity it is given.
		activity.runOnUiThread(new InitSuccessTask(this));
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "initMessage[onSuccess]");
		InitResponse response = new InitResponse();
		try {
			response.parseBody(new JSONObject(s));
			// Inside the try, so submitDeviceInfo is only reached when the body parsed as JSON.
			this.manager.submitDeviceInfo(this.manager.activity, response, this.manager.orderCallback);
		} catch (JSONException e) {
			PayManager.reportFailure(this.manager, this.manager.payResult, "init failed");
			e.printStackTrace();
		}
	}

	@Override
	public void onTimeout(int errorCode) {
		this.manager.activity.runOnUiThread(new InitTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
