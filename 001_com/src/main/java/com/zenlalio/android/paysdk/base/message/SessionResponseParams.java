/*
 * Holds the reply to a session request and fills itself from JSON. parseResponse first lets the
 * base message parse its shared fields, then reads TokenID from the top level and the account,
 * balance, version and profile values from a nested "Body". Each key is read only when present, so
 * a missing key leaves its field at its prior value, which on a fresh object is the Java default.
 * Only cfgVersion and tokenID are exposed through getters.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponseParams extends BaseMessage {
	private String tokenID;
	private String serverTime;
	private String cfgVersion;
	private String userID;
	/**
	 * Filled from the "Balance" key. Parsing goes through getInt, so the stored value stays within
	 * int range even though the field is a long.
	 */
	private long coolCoin;
	private int flag;
	private String fileSign;
	private String helpVersion;
	private String versionURL;
	private int ifMust;
	private String apkVersion;
	private int apkSize;
	private String nickName;
	private String accessToken;
	private String birthday;
	private int sex;
	private String headIconUrl;
	private String apkfeature;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setApkfeature(String apkfeature) {
		this.apkfeature = apkfeature;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setCoolCoin(long coolCoin) {
		this.coolCoin = coolCoin;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	public void setFileSign(String fileSign) {
		this.fileSign = fileSign;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setHelpVersion(String helpVersion) {
		this.helpVersion = helpVersion;
	}

	public void setIfMust(int ifMust) {
		this.ifMust = ifMust;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVersionURL(String versionURL) {
		this.versionURL = versionURL;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	@Override
	public String toString() {
		return "SessionReponseParams [tokenID=" + tokenID + ", serverTime="
				+ serverTime + ", cfgVersion=" + cfgVersion + ", userID="
				+ userID + ", coolCoin=" + coolCoin + ", flag=" + flag
				+ ", fileSign=" + fileSign + ", helpVersion=" + helpVersion
				+ ", versionURL=" + versionURL + ", ifMust=" + ifMust
				+ ", apkVersion=" + apkVersion + ", apkSize=" + apkSize
				+ ", nickName=" + nickName + ", accessToken=" + accessToken
				+ ", birthday=" + birthday + ", sex=" + sex + ", headIconUrl="
				+ headIconUrl + ", apkfeature=" + apkfeature + ", commandId="
				+ commandId + ", msgId=" + msgId + ", nodeType=" + nodeType
				+ ", retCode=" + retCode + ", nodeId=" + nodeId + ", version="
				+ version + "]";
	}

	/**
	 * Returns this, so the call can be chained or its result used as the parsed message. A present
	 * key whose value getInt or getJSONObject cannot convert throws JSONException out of this
	 * method, and fields set before that point stay set.
	 */
	public SessionResponseParams parseResponse(JSONObject json) throws JSONException {
		// Base parsing runs first. The explicit super call reaches BaseMessage's implementation
		// rather than the override below, which would lead straight back here.
		super.parseFrom(json);

		if (json.has("TokenID")) {
			setTokenID(json.getString("TokenID"));
		}

		// Without a Body, only the base fields and TokenID are filled.
		if (json.has("Body")) {
			JSONObject body = json.getJSONObject("Body");
			if (body.has("ServerTime")) {
				setServerTime(body.getString("ServerTime"));
			}
			if (body.has("CfgVersion")) {
				setCfgVersion(body.getString("CfgVersion"));
			}
			if (body.has("UserID")) {
				setUserID(body.getString("UserID"));
			}
			if (body.has("Balance")) {
				setCoolCoin(body.getInt("Balance"));
			}
			if (body.has("Flag")) {
				setFlag(body.getInt("Flag"));
			}
			if (body.has("FileSign")) {
				setFileSign(body.getString("FileSign"));
			}
			if (body.has("HelpVersion")) {
				setHelpVersion(body.getString("HelpVersion"));
			}
			if (body.has("VersionURL")) {
				setVersionURL(body.getString("VersionURL"));
			}
			if (body.has("UserID")) {
				setUserID(body.getString("UserID"));
			}
			if (body.has("IfMust")) {
				setIfMust(body.getInt("IfMust"));
			}
			if (body.has("ApkVersion")) {
				setApkVersion(body.getString("ApkVersion"));
			}
			if (body.has("ApkSize")) {
				setApkSize(body.getInt("ApkSize"));
			}
			if (body.has("Apkfeature")) {
				setApkfeature(body.getString("Apkfeature"));
			}
			// The key is spelled "Nickname". Keys are matched case-sensitively, so a "NickName"
			// key would not be read.
			if (body.has("Nickname")) {
				setNickName(body.getString("Nickname"));
			}
			if (body.has("AccessToken")) {
				setAccessToken(body.getString("AccessToken"));
			}
			if (body.has("Sex")) {
				setSex(body.getInt("Sex"));
			}
			if (body.has("HeadIconUrl")) {
				setHeadIconUrl(body.getString("HeadIconUrl"));
			}
			if (body.has("Birthday")) {
				setBirthday(body.getString("Birthday"));
			}
		}
		return this;
	}

	/**
	 * Routes the generic parse entry point to parseResponse, so code holding this object as a
	 * BaseMessage still gets every response field filled.
	 */
	@Override
	public BaseMessage parseFrom(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

}
