/*
 * Serializes the initialization request that carries the client's key material. The superclass
 * JSON gets a Body with the terminal ID, client mod key, public key, sign key sequence, app ID and
 * fixed sequence bounds. toJson reads the fields at call time, so every setter must run before it.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化请求 与服务器交互数据格式
 *
 */
public class InitRequest extends BaseRequestParams {

	/** 终端ID */
	private String terminalId;
	/** 客户端生成密钥使用的mod字段 */
	private String clientModKey;
	/** 客户端公钥 */
	private String clientPublicKey;
	/** 服务器端生成密钥使用的KeyBegSeq，客户端固定为1 */
	private String keyBegSeq = "1";
	/** 服务器给客户端生成密钥使用的KeySeq */
	private String signKeySeq;
	/** 服务器端生成密钥使用的KeyEndSeq，客户端固定为16 */
	private String keyEndSeq = "16";

	/** 终端应用ID */
	private String appId = "16";

	/** 客户端类型 */
	private String clientType;

	/** 终端应用ID */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/** The init request sends no client name (toJson writes no such key); the session request does. */
	public void setClientName(String clientName) {
	}

	/** 终端ID */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/** 客户端生成密钥使用的mod字段 */
	public void setClientModKey(String clientModKey) {
		this.clientModKey = clientModKey;
	}

	/** 客户端公钥 */
	public void setClientPublicKey(String clientPublicKey) {
		this.clientPublicKey = clientPublicKey;
	}

	/** 服务器给客户端生成密钥使用的KeySeq */
	public void setSignKeySeq(String signKeySeq) {
		this.signKeySeq = signKeySeq;
	}


	/**
	 * 将对象的转成json格式
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();

		// 创建一个body json
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("TerminalID", terminalId);
		bodyJson.put("ClientModKey", clientModKey);
		// ClientVersion is not a field of this class; it reuses the version inherited from the
		// message header, so setVersion must be called before toJson for the key to appear.
		bodyJson.put("ClientVersion", getVersion());
		bodyJson.put("ClientPublicKey", clientPublicKey);
		// KeyBegSeq and KeyEndSeq have no setters, so every request sends the strings 1 and 16.
		// AppId sends 16 unless setAppId has replaced it.
		bodyJson.put("KeyBegSeq", keyBegSeq);
		bodyJson.put("SignKeySeq", signKeySeq);
		bodyJson.put("KeyEndSeq", keyEndSeq);
		bodyJson.put("AppId", appId);
		// 在json 中加入 body json
		json.put("Body", bodyJson);
		return json;
	}

	@Override
	public String toString() {
		return "InitMessageRequestParams [TerminalID=" + terminalId + ", ClientModKey=" + clientModKey
				+ ", ClientPublicKey=" + clientPublicKey + ", KeyBegSeq=" + keyBegSeq + ", SignKeySeq=" + signKeySeq
				+ ", KeyEndSeq=" + keyEndSeq + ", appId=" + appId + ", clientType=" + clientType + ", commandId="
				+ commandId + ", msgId=" + msgId + ", nodeType=" + nodeType + ", retCode=" + retCode + ", nodeId="
				+ nodeId + ", version=" + version + "]";
	}
}
