/*
 * Parses the server's pricing reply into a flat bean. parseFrom is routed to parseBody, which
 * fills the header through the base parser, then TokenID, then each Body key that is present,
 * building FeeInfo objects from the FeeinfoList array. An optional SignInfo listener, set through
 * setListener before parsing, receives the charge point name and the real price as they are read.
 * Fields whose keys are missing keep their previous values, and JSON type errors reach the caller
 * as JSONException.
 */
package com.zenlalio.android.paysdk.base.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费响应 与服务器交互数据格式
 * 
 */
public class PricingResponse extends BaseMessage {

	private String tokenId;

	/** CP在预计费和下单、支付过程中保持一致的交易ID */
	private String transId;

	/** 资费点数量 */
	private int feeInfoNum;

	/** 支持的支付方式数量 */
	private int payTypeNum;

	/** 计费套餐数量 */
	private int actIvityNum;

	/** 资费信息 */
	private ArrayList<FeeInfo> feeInfoList;

	/** 商品名称 */
	private String waresName;

	/** 计费点名称 */
	private String chargePointName;

	/** AppRespKey */
	private String appRespKey;

	/** AppModKey */
	private String appModKey;

	/** 是否有缓存 */
	private String cacheFlag;
	/** 是否同步响应 */
	private int syncRespFlag;
	/** CP服务号 */
	private String cpServiceNo;

	/** 充值实付金额 */
	private int realPrice;

	/** 支付平台分配的CP商户ID */
	private int cpid;

	/** CP用户的ID（CP用户唯一标识） */
	private String appuserId;

	/** 支付宝混合支付模式 */
	private String mixPayMode;

	/** 支付宝混合支付白名单弹框次数 */
	private String alipayWhAlertTimes;

	/** 支付宝混合支付白名单间隔 s */
	private String alipayWhIntervalTime;

	/** 可用优惠券数量 */
	private int couponNum;

	/** 折扣前的价格展示文案 */
	private String pricingAmountDisplay;

	/** 优惠券抵扣部分的价格展示文案 */
	private String pricingCouponDisplay;

	/** 计算商品信息时的时间 */
	private String pricingTimeToken;

	/** 实付金额展示价格 */
	private String realPriceDisplay;

	/** CP名字 */
	private String cpName;

	/** 订单中心入口显示标记 */
	private int ccpayDisplayFlag;

	/** 总优惠券余额 */
	private String totalBalanceDisplay;

	/**
	 * 解析时接收计费点名称和实付金额
	 */
	private SignInfo listener;

	/**
	 * The listener is consulted only during parseBody, so setting it afterward has no effect on a
	 * reply that has already been parsed.
	 */
	public void setListener(SignInfo listener) {
		this.listener = listener;
	}

	/**
	 * 总优惠券余额
	 */
	public void setTotalBalanceDisplay(String totalBalanceDisplay) {
		this.totalBalanceDisplay = totalBalanceDisplay;
	}

	/**
	 * 订单中心入口显示标记
	 */
	public void setCcpayDisplayFlag(int ccpayDisplayFlag) {
		this.ccpayDisplayFlag = ccpayDisplayFlag;
	}

	/**
	 * cp名字
	 */
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	/**
	 * 设置实付金额展示价格
	 */
	public void setRealPriceDisplay(String realPriceDisplay) {
		this.realPriceDisplay = realPriceDisplay;
	}

	/**
	 * 设置折扣前的价格展示文案
	 */
	public void setPricingAmountDisplay(String pricingAmountDisplay) {
		this.pricingAmountDisplay = pricingAmountDisplay;
	}

	/**
	 * 设置优惠券抵扣部分的价格展示文案
	 */
	public void setPricingCouponDisplay(String pricingCouponDisplay) {
		this.pricingCouponDisplay = pricingCouponDisplay;
	}

	public String getPricingTimeToken() {
		return pricingTimeToken;
	}

	public void setPricingTimeToken(String pricingTimeToken) {
		this.pricingTimeToken = pricingTimeToken;
	}

	/**
	 * 设置优惠券数量
	 */
	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	/** 计费套餐数量 */
	public void setActivityNum(int actIvityNum) {
		this.actIvityNum = actIvityNum;
	}

	/**
	 * 支付宝混合支付白名单弹框次数
	 */
	public void setAlipayWhAlertTimes(String alipayWhAlertTimes) {
		this.alipayWhAlertTimes = alipayWhAlertTimes;
	}

	/**
	 * 支付宝混合支付白名单间隔 s
	 */
	public void setAlipayWhIntervalTime(String alipayWhIntervalTime) {
		this.alipayWhIntervalTime = alipayWhIntervalTime;
	}

	/**
	 * AppModKey
	 */
	public void setAppModKey(String appModKey) {
		this.appModKey = appModKey;
	}

	/**
	 * AppRespKey
	 */
	public void setAppRespKey(String appRespKey) {
		this.appRespKey = appRespKey;
	}

	public String getAppuserId() {
		return appuserId;
	}

	/**
	 * CP用户的ID（CP用户唯一标识）
	 */
	public void setAppuserId(String appuserId) {
		this.appuserId = appuserId;
	}

	/**
	 * 是否有缓存
	 */
	public void setCacheFlag(String cacheFlag) {
		this.cacheFlag = cacheFlag;
	}

	/**
	 * 计费点名称
	 */
	public String getChargePointName() {
		return chargePointName;
	}

	/**
	 * 计费点名称
	 */
	public void setChargePointName(String chargePointName) {
		this.chargePointName = chargePointName;
	}

	public int getCpid() {
		return cpid;
	}

	/**
	 * 支付平台分配的CP商户ID
	 */
	public void setCpid(int cpid) {
		this.cpid = cpid;
	}

	/**
	 * CP服务号
	 */
	public void setCpServiceNo(String cpServiceNo) {
		this.cpServiceNo = cpServiceNo;
	}

	/**
	 * 资费点信息
	 */
	public ArrayList<FeeInfo> getFeeInfoList() {
		return feeInfoList;
	}

	/**
	 * 资费点信息
	 */
	public void setFeeInfoList(ArrayList<FeeInfo> feeInfoList) {
		this.feeInfoList = feeInfoList;
	}

	/**
	 * 资费点数量
	 */
	public void setFeeInfoNum(int feeInfoNum) {
		this.feeInfoNum = feeInfoNum;
	}

	/**
	 * @param zhifubaoMixedPayMode
	 *            the mixPayMode to set
	 */
	public void setMixPayMode(String zhifubaoMixedPayMode) {
		this.mixPayMode = zhifubaoMixedPayMode;
	}

	/** 支持的支付方式数量 */
	public void setPayTypeNum(int payTypeNum) {
		this.payTypeNum = payTypeNum;
	}

	/** 充值实付金额 */
	public int getRealPrice() {
		return realPrice;
	}

	/** 充值实付金额 */
	public void setRealPrice(int realPrice) {
		this.realPrice = realPrice;
	}

	/**
	 * 是否同步响应
	 */
	public void setSyncRespFlag(int syncRespFlag) {
		this.syncRespFlag = syncRespFlag;
	}

	/** 支付平台分配的用户令牌 **/
	public String getTokenId() {
		return tokenId;
	}

	/** CP在预计费和下单、支付过程中保持一致的交易ID **/
	public String getTransId() {
		return transId;
	}

	/** CP在预计费和下单、支付过程中保持一致的交易ID **/
	public void setTransId(String transId) {
		this.transId = transId;
	}

	/**
	 * 商品名称
	 */
	public String getWaresName() {
		return waresName;
	}

	/**
	 * 商品名称
	 */
	public void setWaresName(String waresName) {
		this.waresName = waresName;
	}

	/** The order request asks for these; the pricing reply carries none, so they stay 0. */
	private int payType;
	private int provinceId;
	private int chargeType;
	private int operatorType;
	private int payChannel;

	public int getPayType() {
		return payType;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public int getChargeType() {
		return chargeType;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public int getPayChannel() {
		return payChannel;
	}

	/** 支付平台分配的用户令牌 **/
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/**
	 * Each FeeInfo in the list prints through its own toString. cpName, ccpayDisplayFlag and
	 * totalBalanceDisplay are left out of this output.
	 */
	@Override
	public String toString() {
		return "PricingReponseParams [tokenId=" + tokenId + ", transId=" + transId + ", feeInfoNum=" + feeInfoNum
				+ ", payTypeNum=" + payTypeNum + ", actIvityNum=" + actIvityNum + ", feeInfoList=" + feeInfoList
				+ ", waresName=" + waresName + ", chargePointName=" + chargePointName + ", appRespKey=" + appRespKey
				+ ", appModKey=" + appModKey + ", cacheFlag=" + cacheFlag + ", syncRespFlag=" + syncRespFlag
				+ ", cpServiceNo=" + cpServiceNo + ", realPrice=" + realPrice + ", cpid=" + cpid + ", appuserId="
				+ appuserId + ", mixPayMode=" + mixPayMode + ", alipayWhAlertTimes=" + alipayWhAlertTimes
				+ ", alipayWhIntervalTime=" + alipayWhIntervalTime + ", couponNum=" + couponNum
				+ ", PricingAmountDisplay=" + pricingAmountDisplay + ", PricingCouponDisplay=" + pricingCouponDisplay
				+ ", PricingTimeToken=" + pricingTimeToken + ", RealPriceDisplay=" + realPriceDisplay + ", commandId="
				+ commandId + ", msgId=" + msgId + ", nodeType=" + nodeType + ", retCode=" + retCode + ", nodeId="
				+ nodeId + ", version=" + version + "]";
	}

	/**
	 * 从json对象中解析数据
	 * 
	 * @param baseResponseJson
	 * @return
	 */
	public PricingResponse parseBody(JSONObject baseResponseJson) throws JSONException {
		// The header is parsed first, so retCode and the other header fields are already set even
		// if a later body key has the wrong type and throws.
		super.parseFrom(baseResponseJson);

		// TokenID sits next to Body at the top level of the reply, not inside it, which is also
		// where the config and order requests put it.
		if (baseResponseJson.has("TokenID")) {
			setTokenId(baseResponseJson.getString("TokenID"));
		}

		if (baseResponseJson.has("Body")) {
			// 取出body参数
			JSONObject bodyJson = baseResponseJson.getJSONObject("Body");
			// An empty Body object skips every body key, leaving those fields at their earlier
			// values, which are null or 0 on a fresh instance.
			if (bodyJson != null && bodyJson.length() > 0) {
				if (bodyJson.has("TransID")) {
					setTransId(bodyJson.getString("TransID"));
				}

				if (bodyJson.has("CpName")) {
					setCpName(bodyJson.getString("CpName"));
				}
				// The key spellings differ from the field names (FeeinfoNum and PaytypeNum use a
				// lowercase i and t) and must match the server exactly, because has is case
				// sensitive.
				if (bodyJson.has("FeeinfoNum")) {
					setFeeInfoNum(bodyJson.getInt("FeeinfoNum"));
				}
				if (bodyJson.has("PaytypeNum")) {
					setPayTypeNum(bodyJson.getInt("PaytypeNum"));
				}
				if (bodyJson.has("ActivityNum")) {
					setActivityNum(bodyJson.getInt("ActivityNum"));
				}
				// feeInfoNum is stored as sent and never checked against the list, whose length
				// comes only from the FeeinfoList array; a count of 3 with two entries still gives
				// a two-item list.
				if (bodyJson.has("FeeinfoList")) {
					setFeeInfoList(parseFeeInfoList(bodyJson));
				}
				if (bodyJson.has("WaresName")) {
					setWaresName(bodyJson.getString("WaresName"));
				}

				// The charge point name goes to the listener's setWaresName, not to this object's
				// waresName, which comes only from the WaresName key. The listener is told only
				// about a non-empty name, but the field is set either way, so an empty value still
				// replaces an earlier name with an empty string.
				if (bodyJson.has("ChargePointName")) {
					String chargePointName = bodyJson.getString("ChargePointName");
					if (chargePointName != null && !"".equals(chargePointName) && listener != null) {
						listener.setWaresName(chargePointName);
					}
					setChargePointName(chargePointName);
				}

				if (bodyJson.has("AppRespKey")) {
					setAppRespKey(bodyJson.getString("AppRespKey"));
				}
				if (bodyJson.has("AppModKey")) {
					setAppModKey(bodyJson.getString("AppModKey"));
				}
				if (bodyJson.has("CacheFlag")) {
					setCacheFlag(bodyJson.getString("CacheFlag"));
				}
				if (bodyJson.has("SyncRespFlag")) {
					setSyncRespFlag(bodyJson.getInt("SyncRespFlag"));
				}

				if (bodyJson.has("CpServiceNo")) {
					setCpServiceNo(bodyJson.getString("CpServiceNo"));
				}
				// Realprice goes to the listener whenever the key is present, including 0. getInt
				// truncates a fractional number, so a Realprice of 6.5 becomes 6 both here and in
				// the listener.
				if (bodyJson.has("Realprice")) {
					int realPrice = bodyJson.getInt("Realprice");// 充值实付金额
					setRealPrice(realPrice);
					if(listener != null ) {
						listener.setPrice(realPrice);
					}
				}
				if (bodyJson.has("Cpid")) {
					setCpid(bodyJson.getInt("Cpid"));
				}
				if (bodyJson.has("Appuserid")) {
					setAppuserId(bodyJson.getString("Appuserid"));
				}
				// The mixed-pay mode and the Alipay whitelist values are kept as the raw strings
				// sent, with no numeric parsing, so a malformed count or interval goes undetected
				// here.
				if (bodyJson.has("MixPayMode")) {
					setMixPayMode(bodyJson.getString("MixPayMode"));
				}
				if (bodyJson.has("AlipaywhAlertTimes")) {
					setAlipayWhAlertTimes(bodyJson.getString("AlipaywhAlertTimes"));
				}

				if (bodyJson.has("AlipaywhIntervalTime")) {
					setAlipayWhIntervalTime(bodyJson.getString("AlipaywhIntervalTime"));
				}
				if (bodyJson.has("CouponNum")) {
					setCouponNum(bodyJson.getInt("CouponNum"));
				}
				if (bodyJson.has("PricingAmountDisplay")) {
					setPricingAmountDisplay(bodyJson.getString("PricingAmountDisplay"));
				}
				if (bodyJson.has("PricingCouponDisplay")) {
					setPricingCouponDisplay(bodyJson.getString("PricingCouponDisplay"));
				}
				// The token is exposed through getPricingTimeToken, and OrderRequest sends a Body
				// key of the same name, filled through its setPricingTimeToken.
				if (bodyJson.has("PricingTimeToken")) {
					setPricingTimeToken(bodyJson.getString("PricingTimeToken"));
				}
				if (bodyJson.has("RealPriceDisplay")) {
					setRealPriceDisplay(bodyJson.getString("RealPriceDisplay"));
				}
				if (bodyJson.has("CcpayDisplayFlag")) {
					setCcpayDisplayFlag(bodyJson.getInt("CcpayDisplayFlag"));
				}
				if (bodyJson.has("TotalBalanceDisplay")) {
					setTotalBalanceDisplay(bodyJson.getString("TotalBalanceDisplay"));
				}

			}
		}

		return this;
	}

	/**
	 * 解析feeinfo集合
	 */
	private ArrayList<FeeInfo> parseFeeInfoList(JSONObject dataJosn) throws JSONException {

		// The list is created up front, so a present but empty FeeinfoList yields an empty list
		// rather than null; getFeeInfoList returns null only when no FeeinfoList key has been
		// parsed.
		ArrayList<FeeInfo> resultList = new ArrayList<FeeInfo>();
		JSONArray list = dataJosn.getJSONArray("FeeinfoList");
		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				// An array element that is not an object makes getJSONObject throw, which aborts
				// the whole pricing parse, not just this entry.
				JSONObject object = list.getJSONObject(i);
				if (object != null) {
					FeeInfo feeInfo = new FeeInfo();
					// Each FeeInfo starts from its defaults, so missing keys leave feeId 0,
					// feeType 0 and price -1; for example, {"FeeID":7} gives a FeeInfo with id 7
					// and price -1.
					if (object.has("FeeID")) {
						feeInfo.setFeeId(object.getLong("FeeID"));
					}
					if (object.has("FeeType")) {
						feeInfo.setFeeType(object.getInt("FeeType"));
					}
					if (object.has("FeeUrl")) {
						feeInfo.setFeeUrl(object.getString("FeeUrl"));
					}
					if (object.has("Price")) {
						feeInfo.setPrice(object.getInt("Price"));
					}
					if (object.has("FeeTip")) {
						feeInfo.setFeeTip(object.getString("FeeTip"));
					}
					resultList.add(feeInfo);
				}
			}
		}

		return resultList;
	}

	@Override
	public BaseMessage parseFrom(JSONObject baseResponseJson) throws JSONException {
		// Routing parseFrom to parseBody means a caller holding the object as a BaseMessage gets
		// the body parsed too. This does not recurse, because parseBody calls super.parseFrom
		// directly.
		return parseBody(baseResponseJson);
	}

}
