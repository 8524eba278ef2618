/*
 * Builds the config request JSON by adding a top-level TokenID and a Body holding only CfgVersion
 * to the superclass JSON. Both setters must run before toJson, because org.json's put drops any
 * key whose value is null.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置请求 与服务器交互数据格式
 *
 */
public class ConfigRequest extends BaseRequestParams {

	/** 支付平台分配的用户令牌 */
	private String tokenId;
	/** 配置版本 */
	private String cfgVersion;

	/** 配置版本 */
	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	/**
	 * 将对象的数据 转成json格式
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();

		// 构造tokenId json
		json.put("TokenID", tokenId);

		// 创建一个body json
		JSONObject bodyJson = new JSONObject();
		// 构造配置版本 json
		bodyJson.put("CfgVersion", cfgVersion);

		// 在json 中加入 body json
		json.put("Body", bodyJson);
		return json;
	}

	/** 支付平台分配的用户令牌 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	@Override
	public String toString() {
		return "ConfigRequestParams{" +
				"CfgVersion='" + cfgVersion + '\'' +
				", tokenID='" + tokenId + '\'' +
				"} " + super.toString();
	}
}
