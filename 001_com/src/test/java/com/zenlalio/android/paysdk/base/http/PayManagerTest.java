package com.zenlalio.android.paysdk.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.reversekp.kf.KFPay;
import com.zenlalio.android.paysdk.PayServerRule;
import com.zenlalio.android.paysdk.base.common.CoolYunAccessInfo;
import com.zenlalio.android.paysdk.base.message.PricingResponse;
import com.zenlalio.android.paysdk.base.message.SessionResponseParams;
import com.zenlalio.android.paysdk.base.message.SignInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
	private static final String SIGN_INFO = "{\"SignValue\":\"sig\",\"appId\":\"app-7\",\"waresName\":\"Gold\",\"point\":3,"
			+ "\"price\":150,\"quantity\":2,\"cpOrder\":\"cp-9\",\"openId\":\"open-1\",\"accesstoken\":\"token-1\"}";

	@Rule
	public PayServerRule payServer = new PayServerRule();

	private final List<String> results = new ArrayList<>();

	private void pay(String signInfo, int expectedResults) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayManager.getInstance().init(activity, signInfo, result -> results.add(result.getResult()), 0, 0);
		PayServerRule.waitFor(() -> results.size() >= expectedResults);
	}

	@Test
	public void paymentRunsTheSixStepsAndHandsTheOrderToThePayEngine() throws Exception {
		pay(SIGN_INFO, 1);

		assertEquals("[unpaid]", results.toString());
		JSONObject payInfo = new JSONObject(KFPay.getInstance().getPayInfo());
		assertEquals("app-7", payInfo.getString("appId"));
		assertEquals("Gold", payInfo.getString("waresName"));
		assertEquals(3, payInfo.getInt("point"));
		assertEquals(300, payInfo.getInt("price"));
		assertEquals(2, payInfo.getInt("quantity"));
		assertEquals("cp-9", payInfo.getString("cpOrder"));
		assertTrue(payInfo.getString("orderid").startsWith("P"));
		CoolYunAccessInfo accessInfo = KFPay.getInstance().getAccessInfo();
		assertEquals("open-1", accessInfo.getOpenId());
		assertEquals("token-1", accessInfo.getAccessToken());
	}

	@Test
	public void aRefusedStepOrABadSignInfoEndsInItsText() throws Exception {
		pay(SIGN_INFO.replace("\"price\":150", "\"price\":0"), 1);
		assertEquals("[pricing failed]", results.toString());

		results.clear();
		pay("{\"SignValue\":\"sig\",\"appId\":\"\"}", 2);
		assertEquals("[parse signInfo failed, init failed]", results.toString());
	}

	@Test
	public void anOrderWithoutFeesOrTimingOutIsReported() throws Exception {
		PayManager manager = PayManager.getInstance();
		manager.activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.payResult = result -> results.add(result.getResult());
		manager.userInfo = new SessionResponseParams();
		PricingResponse noFees = new PricingResponse().parseBody(new JSONObject("{\"Body\":{\"FeeinfoList\":[]}}"));

		manager.submitOrder(manager.activity, new SignInfo(), noFees, manager.payCallback);
		manager.payCallback.onTimeout(504);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[order failed, 访问网络超时(504)]", results.toString());
	}

	@Test
	public void aReplyOtherThan200IsHeardAsATimeoutWithItsStatus() throws Exception {
		new HttpRequestManager().postRequest(null, "https://auth.pay.example/command/", "not json", new Callback() {
			@Override
			public void onStart(Activity activity) {
				results.add("start");
			}

			@Override
			public void onSuccess(String s) {
				results.add("success");
			}

			@Override
			public void onFailure(String s) {
				results.add("failure");
			}

			@Override
			public void onTimeout(int errorCode) {
				results.add("timeout " + errorCode);
			}
		});

		assertEquals("[timeout 400]", results.toString());
	}
}
