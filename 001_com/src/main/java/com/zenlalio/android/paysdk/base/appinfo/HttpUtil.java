package com.zenlalio.android.paysdk.base.appinfo;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.http.HttpRequestManager;

public class HttpUtil {
	static final String REPORT_URL = "https://report.pay.example/behavior/";

	/** Posts a behaviour report; blocks, so call it on a worker thread. A failure is only logged. */
	public static void postBehaviorLog(String json) {
		try {
			new HttpRequestManager().postRequest(null, REPORT_URL, json, null);
		} catch (Exception e) {
			Logger.error("HttpUtil", "postBehaviorLog", e);
		}
	}
}
