/*
 * Reads the server's reply to initialization. parseFrom is routed to parseBody, which first fills
 * the shared header fields through the base parser and then copies in each Body key that is
 * present. Absent keys leave earlier values in place, so reusing one instance across replies can
 * mix old and new values.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化协议返回码 与后台交互数据格式
 */
public class InitResponse extends BaseMessage {
	// 服务器给客户端生成密钥使用的KeySeq
	private String signKeySeq;
	// 服务器端公钥
	private String servPublicKey;
	// 服务器端模key
	private String servModKey;
	// 鉴权APPID
	private String payAppId;
	// 登录标记
	private int loginFlag;

	/** 鉴权APPID */
	public void setPayAppId(String payAppId) {
		this.payAppId = payAppId;
	}

	/** 登录标记 */
	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	/** 服务器给客户端生成密钥使用的KeySeq */
	public void setSignKeySeq(String signKeySeq) {
		this.signKeySeq = signKeySeq;
	}

	/** 服务器端公钥 */
	public String getServPublicKey() {
		return servPublicKey;
	}

	public void setServPublicKey(String servPublicKey) {
		this.servPublicKey = servPublicKey;
	}

	public String getServModKey() {
		return servModKey;
	}

	public void setServModKey(String servModKey) {
		this.servModKey = servModKey;
	}

	/**
	 * 从json对象中解析数据
	 * 
	 * @param baseResponseJson
	 * @return
	 */
	public InitResponse parseBody(JSONObject baseResponseJson) throws JSONException {
		super.parseFrom(baseResponseJson);

		// Without a Body key only the header is parsed and the key fields stay null. A Body that
		// is not a JSON object makes getJSONObject throw a JSONException to the caller.
		if (baseResponseJson.has("Body")) {
			// 取出body参数
			JSONObject bodyJson = baseResponseJson.getJSONObject("Body");
			if (bodyJson.has("SignKeySeq")) {
				setSignKeySeq(bodyJson.getString("SignKeySeq"));
			}
			if (bodyJson.has("ServPublicKey")) {
				setServPublicKey(bodyJson.getString("ServPublicKey"));
			}
			if (bodyJson.has("ServModKey")) {
				setServModKey(bodyJson.getString("ServModKey"));
			}
			if (bodyJson.has("PayAppId")) {
				setPayAppId(bodyJson.getString("PayAppId"));
			}
			if (bodyJson.has("LoginFlag")) {
				setLoginFlag(bodyJson.getInt("LoginFlag"));
			}
		}
		return this;
	}

	@Override
	public String toString() {
		return "InitMessageReponseParams [signKeySeq=" + signKeySeq + ", servPublicKey=" + servPublicKey
				+ ", servModKey=" + servModKey + ", payAppId=" + payAppId + ", loginFlag=" + loginFlag + ", commandId="
				+ commandId + ", msgId=" + msgId + ", nodeType=" + nodeType + ", retCode=" + retCode + ", nodeId="
				+ nodeId + ", version=" + version + "]";
	}

	@Override
	public BaseMessage parseFrom(JSONObject baseResponseJson) throws JSONException {
		// Overriding parseFrom gives a caller holding a BaseMessage the full parse, not just the
		// header. This does not loop, because parseBody calls super.parseFrom.
		return parseBody(baseResponseJson);
	}

}
