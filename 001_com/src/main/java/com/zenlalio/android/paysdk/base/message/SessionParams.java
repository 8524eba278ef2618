/*
 * Assembles the JSON for a session request. Setters store client, version, identity and device
 * values, and toJson puts them in a "Body" object added to the JSON from the base request. Device
 * parameters arrive as a list of DeviceParam objects, which toJson turns into name/value pairs. No
 * field is checked or derived; the object keeps whatever the caller last set.
 */
package com.zenlalio.android.paysdk.base.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionParams extends BaseRequestParams {
	private String clientName;
	private String tempKey;
	private String apkOrSdkVersion;
	private String clientType;
	private String coolyunAppid;
	private String openId;
	private String accessToken;
	private int paramNum;
	private String userInfo;
	private String verifyType;
	
	/**
	 * Held by reference as passed to setParamList, and toJson reads it at call time, so later
	 * changes to the list show up in the JSON.
	 */
	private ArrayList<DeviceParam> paramList;
	
	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public void setApkOrSdkVersion(String apkOrSdkVersion) {
		this.apkOrSdkVersion = apkOrSdkVersion;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setCoolyunAppid(String coolyunAppid) {
		this.coolyunAppid = coolyunAppid;
	}
	

	public void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public void setParamList(ArrayList<DeviceParam> paramList) {
		this.paramList = paramList;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		JSONObject body = new JSONObject();
		body.put("ClientName", clientName);
		body.put("TempKey", tempKey);
		// A null or empty list leaves out the ParamList key entirely. Two entries, for example,
		// produce an array of two objects, each with ParamName and ParamValue taken from the
		// DeviceParam getters.
		if (paramList != null && !paramList.isEmpty()) {
			JSONArray paramArray = new JSONArray();;
			for (int i = 0; i< paramList.size(); i ++) {
				DeviceParam param = paramList.get(i);
				JSONObject paramObject = new JSONObject();
				
				paramObject.put("ParamName", param.getParamName());
				paramObject.put("ParamValue", param.getParamValue());
				paramArray.put(paramObject);
			}
			body.put("ParamList", paramArray);
		}
		body.put("ApkOrSdkVersion", apkOrSdkVersion);
		body.put("VerifyType", verifyType);
		body.put("ClientType", clientType);
		body.put("OpenId", openId);
		body.put("UserInfo", userInfo);
		body.put("AccessToken", accessToken);
		body.put("CoolyunAppid", coolyunAppid);
		// ParamNum is written exactly as set and is not computed from paramList's size; like the
		// other int fields, it appears as 0 when never set.
		body.put("ParamNum", paramNum);
		json.put("Body", body);
		return json;
	}

	@Override
	public String toString() {
		return "SessionParams [clientName=" + clientName + ", tempKey="
				+ tempKey + ", apkOrSdkVersion=" + apkOrSdkVersion
				+ ", clientType=" + clientType + ", coolyunAppid="
				+ coolyunAppid + ", openId=" + openId + ", accessToken="
				+ accessToken + ", paramNum=" + paramNum + ", userInfo="
				+ userInfo + ", verifyType=" + verifyType + ", paramList="
				+ paramList + ", commandId=" + commandId + ", msgId=" + msgId
				+ ", nodeType=" + nodeType + ", retCode=" + retCode
				+ ", nodeId=" + nodeId + ", version=" + version + "]";
	}
	
	
	
	
}
