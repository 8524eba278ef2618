/*
 * Builds the JSON for a pricing request. A caller fills the fields through setters, then toJson
 * adds a top-level TokenID and a nested "Body" to the object the base request produces. The Body
 * holds the ware, charge point, quantity, price, order and signing values. Fields are plain
 * mutable state with no validation, so each setter must run before toJson for its value to appear.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingRequestParams extends BaseRequestParams {
	private String tokenID;
	private String waresID;
	private int chargePoint;
	private int quantity;
	private int price;
	private String cpOrderID;
	private String appSign;
	private int cacheAuthTimes;
	private int keyFlag;
	private String acid;
	private String cpPrivate;
	private String chargePointName;
	private int validityPeriod;
	
	public void setValidityPeriod(int validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setChargePointName(String chargePointName) {
		this.chargePointName = chargePointName;
	}

	/**
	 * Int fields always appear in Body, and show as 0 when never set. A String field left null is
	 * dropped, because org.json's put removes the key for a null value; for example, an unset
	 * cpPrivate yields no "CpPrivate" key at all.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		
		// TokenID is placed at the top level, beside whatever the base toJson wrote, and not
		// inside Body.
		json.put("TokenID", tokenID);
		
		JSONObject body = new JSONObject();
		body.put("WaresID", waresID);
		body.put("ChargePoint", chargePoint);
		body.put("Quantity", quantity);
		body.put("Price", price);
		body.put("CPOrderID", cpOrderID);
		body.put("AppSign", appSign);
		body.put("CacheAuthTimes", cacheAuthTimes);
		body.put("KeyFlag", keyFlag);
		body.put("ACID", acid);
		body.put("CpPrivate", cpPrivate);
		body.put("ValidityPeriod", validityPeriod);
		
		json.put("Body", body);
		
		return json;
	}
	
	public void setAcid(String acid) {
		this.acid = acid;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public void setCacheAuthTimes(int cacheAuthTimes) {
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	public void setKeyFlag(int keyFlag) {
		this.keyFlag = keyFlag;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	
	public void setWaresID(String waresID) {
		this.waresID = waresID;
	}
	

	/**
	 * Lists the subclass fields, then the inherited commandId, msgId, nodeType, retCode, nodeId
	 * and version; null Strings print as "null".
	 */
	@Override
	public String toString() {
		return "PricingRequestParams [tokenID=" + tokenID + ", waresID="
				+ waresID + ", chargePoint=" + chargePoint + ", quantity="
				+ quantity + ", price=" + price + ", cPOrderID=" + cpOrderID
				+ ", appSign=" + appSign + ", cacheAuthTimes=" + cacheAuthTimes
				+ ", keyFlag=" + keyFlag + ", ACID=" + acid + ", cpPrivate="
				+ cpPrivate + ", chargePointName=" + chargePointName
				+ ", validityPeriod=" + validityPeriod + ", commandId="
				+ commandId + ", msgId=" + msgId + ", nodeType=" + nodeType
				+ ", retCode=" + retCode + ", nodeId=" + nodeId + ", version="
				+ version + "]";
	}



}
