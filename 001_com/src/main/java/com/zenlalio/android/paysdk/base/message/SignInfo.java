/*
 * Plain holder for the details of one signed purchase request: ware and charge point, price and
 * quantity, order and private data, user identity, package and app version, plus a signature
 * value. Values are stored and returned as given. This class does no checking, conversion or JSON
 * handling.
 */
package com.zenlalio.android.paysdk.base.message;

public class SignInfo {
	/**
	 * Starts as an empty string, unlike the other String fields, which start as null. getAppId
	 * therefore returns a non-null value unless setAppId is called with null.
	 */
	private String appId = "";
	private String waresName;
	/**
	 * Int fields start at 0 and accept any value, negatives included, because the setters store
	 * them without checks.
	 */
	private int point;
	private int price;
	private int quantity;
	private int orientation;
	private int validityPeriod;
	private int style;
	private String cpOrder;
	private String cpPrivate;
	private String openId;
	private String accessToken;
	private String packageName;

	/**
	 * Kept apart from the request values. getSignValue returns whatever setSignValue stored, or
	 * null before that.
	 */
	private String signValue;
	private String appMD5Sign;
	private String channel;
	
	private String payAppId;
	private int appVersionCode;
	
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAppMD5Sign(String appMD5Sign) {
		this.appMD5Sign = appMD5Sign;
	}

	/**
	 * Prints every field in declaration order, with accessToken labelled "accesstoken"; null
	 * Strings appear as "null".
	 */
	@Override
	public String toString() {
		return "SignInfo [appId=" + appId + ", waresName=" + waresName
				+ ", point=" + point + ", price=" + price + ", quantity="
				+ quantity + ", orientation=" + orientation + ", validityPeriod="
				+ validityPeriod + ", style=" + style + ", cpOrder=" + cpOrder
				+ ", cpPrivate=" + cpPrivate + ", openId=" + openId
				+ ", accesstoken=" + accessToken + ", packageName=" + packageName
				+ ", signValue=" + signValue + ", appMD5Sign=" + appMD5Sign
				+ ", channel=" + channel + ", payAppId=" + payAppId
				+ ", appVersionCode=" + appVersionCode + "]";
	}

	public String getSignValue() {
		return signValue;
	}

	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getWaresName() {
		return waresName;
	}

	public void setWaresName(String waresName) {
		this.waresName = waresName;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(int validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getCpOrder() {
		return cpOrder;
	}

	public void setCpOrder(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	public String getCpPrivate() {
		return cpPrivate;
	}

	public void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	
	
}
