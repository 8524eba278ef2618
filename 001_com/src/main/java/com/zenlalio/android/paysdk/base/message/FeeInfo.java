/*
 * Carries one fee point parsed from the pricing reply's fee list. Price starts at -1, so a -1
 * marks an entry where no price was set, while feeId and feeType default to 0.
 */
package com.zenlalio.android.paysdk.base.message;

public class FeeInfo {
	/**资费ID**/
	private long feeId ;
	/**资费类型**/
	private int  feeType;
	/**资费点图片下载URL**/
	private String feeUrl ;
	/**资费点价格**/
	private int price =-1;
	/**资费点提示信息**/
	private String feeTip;
	
	@Override
	public String toString() {
		return "FeeInfo [feeId=" + feeId + ", feeType=" + feeType + ", feeUrl=" + feeUrl + ", price=" + price
				+ ", feeTip=" + feeTip + "]";
	}

	public long getFeeId() {
		return feeId;
	}

	public void setFeeId(long feeId) {
		this.feeId = feeId;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public void setFeeUrl(String feeUrl) {
		this.feeUrl = feeUrl;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setFeeTip(String feeTip) {
		this.feeTip = feeTip;
	}
	
	
}
