/*
 * Parses the server's reply to an order: the base parser fills the header, then TokenID and
 * selected Body keys are copied in. Empty PayInfo and PayTransID values are stored as null. Unlike
 * the pricing and init parsers, it catches JSONException and returns null, so callers must
 * null-check the result of both parseFrom and parseBody.
 */
package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单返回码 解析服务器响应的数据
 *
 */
public class OrderResponse extends BaseMessage {
	private String tokenId;

	/** 支付平台发送给客户端，用于发起支付的信息。 */
	private String payInfo;

	/** 支付平台订单ID */
	private String payTransId;
	/** 充值数额 */
	private long rechargeAmount;
	/** 虚拟支付类型 */
	private int virtualPayType;

	/** 活动参与标记 */
	private int activityInvolvedFlag;

	/** 订单时间 */
	private String orderTime;

	/** 订单时间 */
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/** 活动参与标记 */
	public void setActivityInvolvedFlag(int activityInvolvedFlag) {
		this.activityInvolvedFlag = activityInvolvedFlag;
	}

	/** 虚拟支付类型 */
	public void setVirtualPayType(int virtualPayType) {
		this.virtualPayType = virtualPayType;
	}

	/** 充值数额 */
	public void setRechargeAmount(long rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	/** 支付平台分配的用户令牌 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/** 支付平台发送给客户端，用于发起支付的信息。 */
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	/** 支付平台订单ID **/
	public String getPayTransId() {
		return payTransId;
	}

	/** 支付平台订单ID **/
	public void setPayTransId(String payTransId) {
		this.payTransId = payTransId;
	}

	public OrderResponse parseBody(JSONObject baseResponseJson) {
		try {
			super.parseFrom(baseResponseJson);

			if (baseResponseJson.has("TokenID")) {
				String tokenIdValue = baseResponseJson.getString("TokenID");
				// An empty TokenID is ignored rather than stored, so a token already held by this
				// instance survives a reply that blanks it.
				if (tokenIdValue != null && !"".equals(tokenIdValue)) {
					setTokenId(tokenIdValue);
				}
			}

			if (baseResponseJson.has("Body")) {
				// 取出body参数
				JSONObject bodyJson = baseResponseJson.getJSONObject("Body");
				// An empty Body object skips every body key, so payInfo and payTransId keep
				// whatever they held, which is null on a fresh instance.
				if (bodyJson != null && bodyJson.length() > 0) {
					if (bodyJson.has("PayInfo")) {
						String payInfoValue = bodyJson.getString("PayInfo");
						if (payInfoValue != null && !"".equals(payInfoValue)) {
							setPayInfo(payInfoValue);
						} else {
							setPayInfo(null);
						}
					}
					if (bodyJson.has("OrderTime")) {
						setOrderTime(bodyJson.getString("OrderTime"));
					}
					if (bodyJson.has("PayTransID")) {
						String payTransIdValue = bodyJson.getString("PayTransID");
						// A present but empty PayTransID is stored as null, so after parsing,
						// getPayTransId yields null rather than an empty string.
						if (payTransIdValue != null && !"".equals(payTransIdValue)) {
							setPayTransId(payTransIdValue);
						} else {
							setPayTransId(null);
						}
					}
					if (bodyJson.has("RechargeAmount")) {
						setRechargeAmount(bodyJson.getLong("RechargeAmount"));
					}
					if (bodyJson.has("VirtualPayType")) {
						setVirtualPayType(bodyJson.getInt("VirtualPayType"));
					}
					if (bodyJson.has("ActivityInvolvedFlag")) {
						setActivityInvolvedFlag(bodyJson.getInt("ActivityInvolvedFlag"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A type mismatch anywhere, for example RechargeAmount sent as non-numeric text,
			// abandons the parse with null. Fields set before the failure stay changed on this
			// object.
			return null;
		}

		return this;
	}

	@Override
	public String toString() {
		return "OrderResponseParams [tokenId=" + tokenId + ", payInfo=" + payInfo + ", PayTransId=" + payTransId
				+ ", rechargeAmount=" + rechargeAmount + ", virtualPayType=" + virtualPayType
				+ ", activityInvolvedFlag=" + activityInvolvedFlag + ", commandId=" + commandId + ", msgId=" + msgId
				+ ", nodeType=" + nodeType + ", retCode=" + retCode + ", nodeId=" + nodeId + ", version=" + version
				+ "]";
	}

	@Override
	public BaseMessage parseFrom(JSONObject baseResponseJson) {
		return parseBody(baseResponseJson);
	}
}
