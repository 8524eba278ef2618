/*
 * Handles install-check messages (what 1001): when the carried package name matches one fixed
 * package, it reports a channel event asynchronously through the owning service, and other codes
 * are ignored.
 */
package com.zenlalio.android.paysdk;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.util.AppUtils;

class DownloadMessageHandler extends Handler{
	
	final DownloadService service;
	
	DownloadMessageHandler(final DownloadService service){
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		case 1001:
			// obj must be a non-null String, or the cast or the equals call throws.
			final String packageName = (String)msg.obj;
			if (packageName.equals("com.coolpad.pay")) {
				
				Logger.i("CoolUpdateService", "MSG_INSTALL_CHECK：" + "==" + "nimbuspay");
				AppUtils.reportChannelAsync(service,"17","10014");
			}
			break;
		}
	}
}
