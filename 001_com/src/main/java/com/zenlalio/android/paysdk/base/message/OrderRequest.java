/*
 * Builds the order request JSON by adding a top-level TokenID and a Body of order fields to the
 * superclass JSON; two of those Body keys are added only when set. Several inherited header
 * setters are overridden with plain assignments, and a group of setters store nothing, so only
 * values named in toJson reach the server. toJson catches JSONException itself and returns null
 * instead of throwing, so callers must check the result for null.
 */
package com.zenlalio.android.paysdk.base.message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单请求 与服务器交互数据格式
 */
public class OrderRequest extends BaseRequestParams {
	
	/** 支付平台分配的用户令牌 */
	private String tokenId;
	/** 交易ID */
	private String transId;
	/** 资费ID */
	private String feeId;
	/** 支付渠道 */
	private int payAccount;
	/** 计费点价格 */
	private long fee;
	/** 商品描述 */
	private String orderDesc;
	/** 终端设备IP */
	private String terminalIp;
	/** 实付价格 */
	private float realprice;
	/** 支付平台分配的CP商户ID */
	private String cpid;
	/** CP用户的ID（CP用户唯一标识） */
	private String appuserid;

	/** 上次支付的订单ID */
	private String oldPayTransId;

	/** 用户选择使用的酷币 */
	private long coolCoin;

	/** 优惠券id */
	private long couponId;

	/** 用户优惠券id */
	private long userCouponId;

	/** 计算商品信息的时间戳 */
	private String pricingTimeToken;

	/** 上次支付是否失败，为0时不组装这个字段 */
	private int isLastPayFailed;

	/** 客户端系统信息 */
	private String osVersion;

	/** 计算商品信息的时间戳 */
	public void setPricingTimeToken(String pricingTimeToken) {
		this.pricingTimeToken = pricingTimeToken;
	}

	/** 客户端系统信息 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/** 用户选择使用的酷币 */
	public void setCoolCoin(long coolCoin) {
		this.coolCoin = coolCoin;
	}

	@Override
	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	@Override
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	@Override
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	/** 节点ID */
	@Override
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @return the version
	 */
	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	/** 支付平台分配的用户令牌 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/** 交易ID */
	public void setTransId(String transId) {
		this.transId = transId;
	}

	/** 资费ID */
	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	/** 支付渠道 */
	public void setPayAccount(int payAccount) {
		this.payAccount = payAccount;
	}

	/** 计费点价格 */
	public void setFee(long fee) {
		this.fee = fee;
	}

	/** 商品描述 */
	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	/** 终端设备IP */
	public void setTerminalIp(String terminalIp) {
		this.terminalIp = terminalIp;
	}

	/** 支付平台分配的CP商户ID */
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	/** CP用户的ID（CP用户唯一标识） */
	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	/** 实付价格 */
	public void setRealprice(float realprice) {
		this.realprice = realprice;
	}

	// The order request sends none of the values below (toJson writes no key for them).
	public void setDiscountAmount(long discountAmount) {
	}

	public void setPayType(int payType) {
	}

	public void setProvinceId(int provinceId) {
	}

	public void setChargeType(int chargeType) {
	}

	public void setVersionCode(int versionCode) {
	}

	public void setOperatorType(int operatorType) {
	}

	public void setFeeInfoList(ArrayList<FeeInfo> feeInfoList) {
	}

	public void setPayChannel(int payChannel) {
	}

	/**
	 * 将对象的数据 转成json格式
	 * 
	 * @return
	 */
	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = super.toJson();

			// 加入 tokenId
			json.put("TokenID", tokenId);

			// 创建一个body json
			JSONObject bodyJson = new JSONObject();
			bodyJson.put("TransID", transId);
			bodyJson.put("FeeID", feeId);
			// Numeric fields that were never set are still written as 0, so an unset CoolCoin or
			// CouponId looks the same as an explicit zero. String fields left null are dropped by
			// put instead.
			bodyJson.put("PayAccount", payAccount);
			bodyJson.put("Fee", fee);
			bodyJson.put("CoolCoin", coolCoin);
			bodyJson.put("OrderDesc", orderDesc);
			bodyJson.put("TerminalIP", terminalIp);
			bodyJson.put("Cpid", cpid);
			bodyJson.put("Appuserid", appuserid);
			// Realprice is a float widened to double; a NaN or infinite value makes put throw,
			// which lands in the catch below and makes the whole method return null.
			bodyJson.put("Realprice", realprice);
			bodyJson.put("CouponId", couponId);
			bodyJson.put("OsVersion", osVersion);
			bodyJson.put("UserCouponId", userCouponId);
			bodyJson.put("PricingTimeToken", pricingTimeToken);
			if (isLastPayFailed != 0) {
				bodyJson.put("IsLastPayFailed", isLastPayFailed);
			}
			// OldPayTransID is sent only when it holds at least one character; both null and the
			// empty string leave the key out.
			if (oldPayTransId != null && !"".equals(oldPayTransId)) {
				bodyJson.put("OldPayTransID", oldPayTransId);
			}
			// 在json 中加入 body json
			json.put("Body", bodyJson);
			return json;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reaching this line means super.toJson or a put threw, and the partly built object is
		// discarded rather than returned.
		return null;
	}

	@Override
	public String toString() {
		// The header fields are printed too, including retCode, which stays at BaseMessage's
		// default of -1 unless something sets it.
		return "OrderRequestParams [transId=" + transId + ", feeId=" + feeId + ", payAccount=" + payAccount + ", fee="
				+ fee + ", orderDesc=" + orderDesc + ", terminalIp=" + terminalIp + ", realprice=" + realprice
				+ ", cpid=" + cpid + ", appuserid=" + appuserid + ", tokenId=" + tokenId + ", oldPayTransId="
				+ oldPayTransId + ", coolCoin=" + coolCoin + ", couponId=" + couponId + ", userCouponId=" + userCouponId
				+ ", PricingTimeToken=" + pricingTimeToken + ", isLastPayFailed=" + isLastPayFailed + ", osVersion="
				+ osVersion + ", commandId=" + commandId + ", msgId=" + msgId + ", nodeType=" + nodeType + ", retCode="
				+ retCode + ", nodeId=" + nodeId + ", version=" + version + "]";
	}
}
