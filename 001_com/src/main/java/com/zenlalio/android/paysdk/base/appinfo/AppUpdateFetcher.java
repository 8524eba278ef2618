package com.zenlalio.android.paysdk.base.appinfo;

import android.content.Context;

import com.zenlalio.android.paysdk.base.appinfo.item.AppItem;
import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.http.HttpRequestManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Asks the pay server for the latest version of the secure pay app.
 */
public class AppUpdateFetcher {
	static final String UPDATE_URL = "https://update.pay.example/appinfo/?pkgName=com.coolpad.pay";

	/**
	 * Blocks: call it on a worker thread. The reply carries the keys of AppItem.toJson; null when
	 * the server can't be reached or answers otherwise.
	 */
	public static AppItem fetchUpdateInfo(Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequestManager.serverUrl(UPDATE_URL)).openConnection();
			conn.setConnectTimeout(3000);
			JSONObject json;
			try (InputStream in = conn.getInputStream()) {
				json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			AppItem item = new AppItem();
			item.pkgName = json.getString("pkgName");
			item.versionCode = json.getInt("versionCode");
			item.apkUrl = json.getString("apkUrl");
			item.fileMd5 = json.getString("fileMd5");
			item.size = json.getLong("size");
			return item;
		} catch (Exception e) {
			Logger.error("AppUpdateFetcher", "fetchUpdateInfo", e);
			return null;
		}
	}
}
