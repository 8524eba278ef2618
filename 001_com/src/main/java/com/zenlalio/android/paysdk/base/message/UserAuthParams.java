/*
 * Builds the JSON for a user authentication request. The base request's JSON gets a top-level
 * TokenID and a "Body" holding the auth type, IMEI and phone model set through the setters.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthParams extends BaseRequestParams {
	private int authType;
	private String imei;
	private String mobileModel;
	private String tokenID;
	
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("TokenID", tokenID);
		JSONObject body = new JSONObject();
		body.put("AuthType", authType);
		body.put("Imei", imei);
		// The key is spelled "Mobilemodel", not "MobileModel", and org.json keys are
		// case-sensitive.
		body.put("Mobilemodel", mobileModel);
		json.put("Body", body);
		
		return json;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("UserAuthParams{");
		sb.append("authType=").append(authType);
		sb.append(", imei='").append(imei).append('\'');
		sb.append(", mobilemodel='").append(mobileModel).append('\'');
		sb.append(", tokenID='").append(tokenID).append('\'');
		// Appends the base class's toString after the subclass fields and a space.
		sb.append('}').append(' ').append(super.toString());
		return sb.toString();
	}
}
