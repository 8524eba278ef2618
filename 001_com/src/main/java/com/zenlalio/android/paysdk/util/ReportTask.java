/*
 * Runnable that builds the report JSON with AppUtils.buildReportJson and posts it through
 * HttpUtil.postBehaviorLog; AppUtils.reportChannelAsync runs it on a new thread.
 */
package com.zenlalio.android.paysdk.util;

import android.content.Context;

import com.zenlalio.android.paysdk.base.appinfo.HttpUtil;

class ReportTask implements Runnable {

	private final Context context;
	private final String type;
	private final String src;
	
	ReportTask(Context context, String type, String src) {
		this.context = context;
		this.type = type;
		this.src = src;
	}

	@Override
	public void run() {
		HttpUtil.postBehaviorLog(AppUtils.buildReportJson(context, type, src)
				.toString());
	}

}
