package com.zenlalio.android.paysdk.base.common;

/**
 * What a payment ends in: a status (-1 when the SDK gives up) and its text.
 */
public class CoolPayResult {
	private String result;
	private int resultStatus;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	@Override
	public String toString() {
		return "CoolPayResult [result=" + result + ", resultStatus=" + resultStatus + "]";
	}
}
