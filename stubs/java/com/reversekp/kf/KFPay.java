package com.reversekp.kf;

import android.app.Activity;

import com.zenlalio.android.paysdk.base.IPayResult;
import com.zenlalio.android.paysdk.base.common.CoolPayResult;
import com.zenlalio.android.paysdk.base.common.CoolYunAccessInfo;

/**
 * Stand-in for the pay engine that takes the order the SDK made and lets the user pay it. A
 * billing service is not rebuilt here: it keeps what it was handed and answers "unpaid".
 */
public class KFPay {
	private static KFPay instance;
	private String payInfo;
	private CoolYunAccessInfo accessInfo;

	public static synchronized KFPay getInstance() {
		if (instance == null) {
			instance = new KFPay();
		}
		return instance;
	}

	public void startPlay(Activity activity, String payInfo, CoolYunAccessInfo accessInfo, IPayResult listener) {
		this.payInfo = payInfo;
		this.accessInfo = accessInfo;
		CoolPayResult result = new CoolPayResult();
		result.setResultStatus(-1);
		result.setResult("unpaid");
		listener.onResult(result);
	}

	/** The pay-info JSON of the last order handed over. */
	public String getPayInfo() {
		return payInfo;
	}

	/** The access info of the last order handed over. */
	public CoolYunAccessInfo getAccessInfo() {
		return accessInfo;
	}
}
