/*
 * Handles the session reply. It fills the manager's userInfo from the JSON body and passes it to
 * requestUserAuth with the authCallback, which feeds the later config and pricing steps. A parse
 * error reports "parse srp failed", a failure reports "begainSession fail", and a timeout posts a
 * SessionTimeoutTask to the UI thread.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.message.SessionResponseParams;

import org.json.JSONException;
import org.json.JSONObject;

class SessionCallback implements Callback {
	SessionCallback(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(String s) {
		Logger.log("HttpRequestManager", new StringBuilder("begainSession[onFail]:").append(s).toString());
		PayManager.reportFailure(this.manager, this.manager.payResult, "begainSession fail");
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onSuccess(String s) {
		Logger.log("HttpRequestManager", "begainSession[onSuccess]");
		// userInfo is replaced before parsing, so a body that fails to parse leaves the manager
		// with a new, partly filled object rather than the previous one.
		this.manager.userInfo = new SessionResponseParams();
		try {
			JSONObject object = new JSONObject(s);
			this.manager.userInfo.parseResponse(object);
			this.manager.requestUserAuth(this.manager.activity, this.manager.userInfo, this.manager.authCallback);
		} catch (JSONException e) {
			PayManager.reportFailure(this.manager, this.manager.payResult, "parse srp failed");
			e.printStackTrace();
		}
	}

	@Override
	public void onTimeout(int errorCode) {
		this.manager.activity.runOnUiThread(new SessionTimeoutTask(this, errorCode));
	}


	final PayManager manager;
}
