package com.zenlalio.android.paysdk.base.appinfo;

import org.json.JSONObject;

/** 获取 apk 基本信息对象，包含包名、签名、版本号、应用cp的AppKey，应用cp的AppId **/
public class AppInfo {
	public String packageName = null;   // apk 包名
	public int versionCode = 0; // apk 版本号
	public String signature = null; // apk 签名
	public String appKey = null; // cp 的 AppKey
	public String appId = null;  // cp 的 AppId
	public int controlVersion = 0; // cp端的controlVersion

	/**
	 * Keys "packagename" and "versioncode" are all lower case, unlike the others. A null string
	 * field leaves its key out, since put with a null value removes the key.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("packagename", packageName);
			obj.put("versioncode", versionCode);
			obj.put("signature", signature);
			obj.put("appKey", appKey);
			obj.put("appId", appId);
			obj.put("controlVersion", controlVersion);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return obj;
	}
}
