package com.zenlalio.android.paysdk.base.common;

/**
 * The user's access token and open id from the sign info, handed to the pay engine with the order.
 */
public class CoolYunAccessInfo {
	private String accessToken;
	private String openId;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
