/*
 * Runs the client side of a payment flow as a chain of signed JSON commands, each posted through
 * HttpRequestManager to a Callback. init stores the activity, the result listener and the parsed
 * SignInfo, then starts a background task. The command methods depend on one another through
 * fields. initPayment loads deviceInfo. submitDeviceInfo creates sessionKey and the encrypted key
 * in signature. Auth, config, pricing and order requests then sign with that session key, and the
 * order also reads its token from userInfo. The first two commands RSA-encrypt an MD5 digest of
 * the body; the later ones send an MD5 of the body wrapped in the session key. Both go in the
 * Body-Sign header.
 */
package com.zenlalio.android.paysdk.base.http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.zenlalio.android.paysdk.base.IPayResult;
import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.device.DeviceInfo;
import com.zenlalio.android.paysdk.base.device.DeviceInfoProvider;
import com.zenlalio.android.paysdk.base.device.DeviceUtils;
import com.zenlalio.android.paysdk.base.device.SimUtils;
import com.zenlalio.android.paysdk.base.message.ConfigRequest;
import com.zenlalio.android.paysdk.base.message.DeviceParam;
import com.zenlalio.android.paysdk.base.message.FeeInfo;
import com.zenlalio.android.paysdk.base.message.InitRequest;
import com.zenlalio.android.paysdk.base.message.InitResponse;
import com.zenlalio.android.paysdk.base.message.OrderRequest;
import com.zenlalio.android.paysdk.base.message.PricingRequestParams;
import com.zenlalio.android.paysdk.base.message.PricingResponse;
import com.zenlalio.android.paysdk.base.message.SessionParams;
import com.zenlalio.android.paysdk.base.message.SessionResponseParams;
import com.zenlalio.android.paysdk.base.message.SignInfo;
import com.zenlalio.android.paysdk.base.message.UserAuthParams;
import com.zenlalio.android.paysdk.util.Md5Util;
import com.zenlalio.android.paysdk.util.RsaUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
	/**
	 * Holds the session key encrypted under the server's RSA key. requestUserAuth does nothing
	 * while this is still empty.
	 */
	private String signature = "";
	String couponId;
	IPayResult payResult;
	Activity activity;
	private int payType;
	private int payFlag;
	SignInfo signInfo;
	SessionResponseParams userInfo;
	private DeviceInfo deviceInfo;
	/**
	 * A 24-character key made fresh by each submitDeviceInfo call. Later requests place it before
	 * and after their JSON body before hashing.
	 */
	private String sessionKey;
	/**
	 * This counter is static, so all PayManager instances draw request ids from the same sequence.
	 */
	private static AtomicInteger requestCounter = new AtomicInteger();
	/**
	 * These are the defaults used when a caller passes a null callback. orderCallback holds a
	 * SessionCallback and is the default for submitDeviceInfo, not for submitOrder.
	 */
	Callback defaultCallback = new InitCallback(this);
	Callback authCallback = new AuthCallback(this);
	Callback payCallback = new OrderCallback(this);
	Callback pricingCallback = new PricingCallback(this);
	Callback configCallback = new ConfigCallback(this);
	Callback orderCallback = new SessionCallback(this);

	// 调用IPayResult回调 的任务。
	private void notifyResult(IPayResult payResult, String msg) {
		// Without a listener or an activity the message is dropped silently. Otherwise the
		// listener is invoked on the UI thread.
		if (payResult != null && activity != null) {
			activity.runOnUiThread(new PayResultTask(this, msg, payResult));
		}
	}

	/**
	 * A static bridge that lets other classes in the package report a failure through this
	 * manager's activity.
	 */
	static void reportFailure(PayManager manager, IPayResult payResult, String msg) {
		manager.notifyResult(payResult, msg);
	}

	// 构造支付结果的json串
	private String buildOrderJson(SignInfo signInfo, String orderId) throws JSONException {
		JSONObject orderJson = new JSONObject();
		orderJson.put("waresName", signInfo.getWaresName());
		orderJson.put("appId", signInfo.getAppId());
		orderJson.put("point", signInfo.getPoint());
		orderJson.put("price", signInfo.getPrice());
		orderJson.put("quantity", signInfo.getQuantity());
		orderJson.put("cpOrder", signInfo.getCpOrder());
		orderJson.put("orderid", orderId);
		return orderJson.toString();
	}

	static String resolvePayInfo(PayManager manager, SignInfo signInfo, String orderId) throws JSONException {
		return manager.buildOrderJson(signInfo, orderId);
	}

	// 请求序列号
	private synchronized int nextRequestId() {
		// The id range is 1 to 10000. From 0 the counter is set to 1 and 1 is returned. At 10000,
		// 10000 is returned and the counter moves to 10001, so the next call resets it and returns
		// 1.
		if ((requestCounter.get() > 10000) || (requestCounter.get() <= 0)) {
			requestCounter.set(1);
		}
		return requestCounter.getAndIncrement();
	}

	public static PayManager instance;

	public static PayManager getInstance() {
		// The instance is created on the first call and shared by every later call.
		if (instance == null)
			instance = new PayManager();
		return instance;
	}

	private SignInfo parseSignInfo(String signInfoJson) {
		// Null or empty input gives a null SignInfo without notifying the listener.
		if (signInfoJson == null || "".equals(signInfoJson)) {
			return null;
		}
		SignInfo signInfo = null;
		try {
			signInfo = parseSignInfoJson(signInfoJson);
		} catch (Exception e) {
			// Any parse error, including the coded exceptions below, is reported through
			// notifyResult, and the whole SignInfo is discarded.
			notifyResult(payResult, "parse signInfo failed");
			e.printStackTrace();
			return null;
		}
		// Orientation and style come from fields, so init must assign payType and payFlag before
		// parsing.
		signInfo.setOrientation(payType);
		signInfo.setStyle(payFlag);
		return signInfo;
	}

	private SignInfo parseSignInfoJson(String signInfoJson) throws Exception {
		SignInfo signInfo = new SignInfo();
		JSONObject json;
			json = new JSONObject(signInfoJson);
			// Every key is optional, and an absent key leaves the SignInfo default. SignValue or
			// appId present but empty throws an exception whose message carries a code.
			if (json.has("SignValue")) {
				String signValue = json.getString("SignValue");
				if (signValue == null || "".equals(signValue)) {
					throw new NullPointerException("code=1001&msg='签名信息为null'");
				}
				signInfo.setSignValue(signValue);
			}

			if (json.has("appId")) {
				String appId = json.getString("appId");
				if (appId == null || "".equals(appId)) {
					throw new NullPointerException("code=1002&msg='appid为null'");
				}
				signInfo.setAppId(appId);
			}

			if (json.has("channel")) {
				String channel = json.getString("channel");
				if (channel == null) {
					channel = "Vendor";
				}
				signInfo.setChannel(channel);
			}
			if (json.has("openId")) {
				signInfo.setOpenId(json.getString("openId"));
			}
			if (json.has("accesstoken")) {
				signInfo.setAccessToken(json.getString("accesstoken"));
			}
			if (json.has("packageName")) {
				signInfo.setPackageName(json.getString("packageName"));
			}
			if (json.has("appMd5Sign")) {
				signInfo.setAppMD5Sign(json.getString("appMd5Sign"));
			}
			if (json.has("appVersionCode")) {
				signInfo.setAppVersionCode(json.getInt("appVersionCode"));
			}
			if (json.has("quantity")) {
				signInfo.setQuantity(json.getInt("quantity"));
			}
			if (json.has("waresName")) {
				signInfo.setWaresName(json.getString("waresName"));
			}
			if (json.has("cpOrder")) {
				signInfo.setCpOrder(json.getString("cpOrder"));
			}
			if (json.has("cpPrivate")) {
				signInfo.setCpPrivate(json.getString("cpPrivate"));
			}
			if (json.has("point")) {
				signInfo.setPoint(json.getInt("point"));
			}
			if (json.has("price")) {
				signInfo.setPrice(json.getInt("price"));
			}
			if (json.has("validityPeriod")) {
				signInfo.setValidityPeriod(json.getInt("validityPeriod"));
			}
			// cpPrivate is read a second time to enforce a 128-character limit. A 129-character
			// value throws here, and parseSignInfo then returns null even though the value was
			// already set above.
			if (json.has("cpPrivate")) {
				String cpPrivate = json.getString("cpPrivate");
				if (cpPrivate != null) {
					int max_len = 128;
					if (max_len < cpPrivate.length()) {
						throw new Exception("code=1005&msg='cpPrivate is out of limit'");
					} else {
						signInfo.setCpPrivate(cpPrivate);
					}
				}
			}
			return signInfo;
	}

	public void init(Activity activity, String signInfoJson,
			IPayResult payResult, int payType, int payFlag) {
		// 设置支付结果的回调对象
		this.payResult = payResult;
		// 设置支付类型
		this.payType = payType;
		// 设置支付样式
		this.payFlag = payFlag;
		// The activity is stored before parsing so a parse failure can be posted to the UI thread.
		// The network work then runs on a new thread, not the caller's.
		this.activity = activity;
		// 解析signinfo
		signInfo = parseSignInfo(signInfoJson);
		// 连接服务器
		new Thread(new ActivityPayTask(this, activity)).start();

	}

	public void initPayment(Activity activity, Callback callback) {
		if (callback == null) {
			// A null callback falls back to the InitCallback made for this manager.
			callback = defaultCallback;
		}
		callback.onStart(activity);

		InitRequest initMessage = new InitRequest();
		initMessage.setHeader(0x301, nextRequestId(), 0, 0, "absc",
				"AndriodPlug_V2.0.02");

		// The device info is kept in a field because submitDeviceInfo reuses it without loading it
		// again.
		deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
		initMessage.setSignKeySeq(deviceInfo.getSignKeySeq());
		// The RSA modulus is decoded from the stored sign key, and clientModKey is used as the
		// exponent. submitDeviceInfo signs with the same pair.
		String oldMod = DeviceUtils.decodeKey(deviceInfo.getSignKey());
		String oldExp = deviceInfo.getClientModKey();
		initMessage.setClientModKey(oldExp);
		initMessage.setClientPublicKey(deviceInfo.getClientPublicKey());
		initMessage.setClientName(DeviceUtils.getClientName(activity));
		String appId = "";
		if (this.signInfo != null) {
			appId = this.signInfo.getAppId();
		}

		initMessage.setAppId(appId);
		// 发送init请求之前，先对Command 体加签
		String authHeader = "";
		HashMap<String, String> header = null;
		try {
			// The digest covers the JSON body, and the body is serialized again below for sending.
			// The server can only match the two if toJson produces the same text both times.
			String strInitMessage = Md5Util.md5(initMessage.toJson().toString());
			BigInteger oldModulous = new BigInteger(oldMod);
			BigInteger oldPublicExponent = new BigInteger(oldExp);

			authHeader = RsaUtil.encrypt(strInitMessage, oldModulous,
					oldPublicExponent);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e1) {
			Logger.log("ss11", "e:" + e1.getMessage());
			callback.onFailure(e1.getMessage());
			e1.printStackTrace();
			return;
		}

		HttpRequestManager httpRequestManager = new HttpRequestManager();
		Logger.log("HttpRequestManager", "initMessage");
		try {
			httpRequestManager.postRequest(header,
					"https://auth.pay.example/command/", initMessage.toJson().toString(),
					callback);
		} catch (Exception e) {
			// Exceptions thrown by postRequest, such as I/O errors or a non-JSON 200 reply, are
			// reported to onFailure with their message.
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Session (0x01)
	 */
	public void submitDeviceInfo(Activity activity, InitResponse response,
			Callback callback) {
		// A null init response ends the step without any callback, not even onStart.
		if (response == null) {
			return;
		}
		if (callback == null) {
			callback = orderCallback;
		}
		callback.onStart(activity);
		// The new session key replaces any earlier one, so later auth, config, pricing and order
		// signatures use the key from the most recent session call.
		SessionParams sessionMessage = new SessionParams();
		// 生成一个长度为24 的动态会话密钥；
		sessionKey = DeviceInfoProvider.generateKey(24, 24);
        sessionMessage.setHeader(1, nextRequestId(), 0, 0, "absc", "AndriodPlug_V2.0.02");
		sessionMessage.setClientName(DeviceUtils.getClientName(activity));

		sessionMessage.setClientType(String.valueOf(0));
		ArrayList<DeviceParam> deviceParamList = new ArrayList<DeviceParam>();
		DeviceParam deviceParam = new DeviceParam();
		deviceParam.setKey("IMSI");
		// The IMSI value is encrypted with the fresh session key, not sent as plain text.
		deviceParam.setValue(SimUtils.encrypt(sessionKey,
				"NOIMSI"));
		deviceParamList.add(deviceParam);

		DeviceParam deviceParam1 = new DeviceParam();
		deviceParam1.setKey("OSType");
		deviceParam1.setValue("2");
		deviceParamList.add(deviceParam1);

		DeviceParam smscDeviceParam = new DeviceParam();
		smscDeviceParam.setKey("SMSC");
		smscDeviceParam.setValue("0");
		deviceParamList.add(smscDeviceParam);

		DeviceParam clientVersionDeviceParam = new DeviceParam();
		clientVersionDeviceParam.setKey("ClientVersion");
		clientVersionDeviceParam.setValue("AndriodPlug_V2.0.02");
		deviceParamList.add(clientVersionDeviceParam);

		DeviceParam terminalTypeDeviceParam = new DeviceParam();
		terminalTypeDeviceParam.setKey("TerminalType");
		terminalTypeDeviceParam.setValue("1");
		deviceParamList.add(terminalTypeDeviceParam);

		sessionMessage.setParamList(deviceParamList);
		DeviceParam mobileTypeDeviceParam = new DeviceParam();
		mobileTypeDeviceParam.setKey("MobileType");
		mobileTypeDeviceParam.setValue(DeviceUtils.getMobileModel());
		deviceParamList.add(mobileTypeDeviceParam);

		DeviceParam romVersionDeviceParam = new DeviceParam();
		romVersionDeviceParam.setKey("RomVersion");
		romVersionDeviceParam.setValue(Build.DISPLAY);
		deviceParamList.add(romVersionDeviceParam);

		DeviceParam osVersionDeviceParam = new DeviceParam();
		osVersionDeviceParam.setKey("OsVersion");
		osVersionDeviceParam.setValue(Build.VERSION.SDK_INT + "");
		deviceParamList.add(osVersionDeviceParam);

		// APK版本或SDK（ClientVersion数值的相关描述）
		try {
			sessionMessage.setApkOrSdkVersion(this.getAppVersion(activity));
		} catch (NameNotFoundException e) {
			// If the host package cannot be looked up, the version field falls back to "1003".
			sessionMessage.setApkOrSdkVersion("1003");
			e.printStackTrace();
		}

		// 设置参数的数值：
		if (this.signInfo != null) {
			// APP ID（第三方应用ID）
			sessionMessage.setCoolyunAppid(this.signInfo.getAppId());
			// 用户OpenID
			sessionMessage.setOpenId(this.signInfo.getOpenId());
			// accesstoken
			sessionMessage.setAccessToken(this.signInfo.getAccessToken());
			// 用户验证方式
			sessionMessage.setVerifyType("1");
		}

		// 参数数量
		sessionMessage.setParamNum(deviceParamList.size());
		String pemX509PublicKey = "";
		String exponent = null;
		String oldMod = "";
		// deviceInfo is read without a null check, so initPayment must have run first on this
		// manager.
		oldMod = DeviceUtils.decodeKey(deviceInfo.getSignKey());
		exponent = deviceInfo.getClientModKey();
		pemX509PublicKey = response.getServPublicKey();
		String tempModKey = response.getServModKey();
		try {
			// 对称密钥 用服务器给的公钥加密
			BigInteger modulous = new BigInteger(pemX509PublicKey);
			BigInteger exponent2 = new BigInteger(tempModKey);
			// Storing the encrypted key in the signature field also opens the gate in
			// requestUserAuth.
			signature = RsaUtil.encrypt(sessionKey, modulous,
					exponent2);
		} catch (Exception e1) {
			callback.onFailure(e1.getMessage());
			e1.printStackTrace();
			return;
		}
		sessionMessage.setTempKey(signature);
		String authHeader = "";
		HashMap<String, String> header = null;
		try {
			// 对Command 体的摘要用自己的公钥加签，包括加密后的对称密钥。
			String strSessionMessage = sessionMessage.toJson()
					.toString();
			strSessionMessage = Md5Util.md5(strSessionMessage);
			BigInteger oldModulous = new BigInteger(oldMod);
			BigInteger oldPublicExponent = new BigInteger(exponent);
			authHeader = RsaUtil.encrypt(strSessionMessage, oldModulous, oldPublicExponent);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
			return;
		}

		HttpRequestManager httpRequestManager = new HttpRequestManager();
		Logger.log("HttpRequestManager", "initMessage");
		try {
			httpRequestManager.postRequest(header,
					"https://auth.pay.example/command/", sessionMessage.toJson()
							.toString(), callback);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Returns the versionName of the host app's own package. A failed lookup throws
	 * NameNotFoundException.
	 */
	private String getAppVersion(Activity activity)
			throws NameNotFoundException {
		// 获取package manager的实例
		PackageManager packageManager = activity.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(activity
				.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Auth (0x07)
	 */
	public void requestUserAuth(Activity activity,
			SessionResponseParams response, Callback callback) {

		// The user auth step is skipped silently until submitDeviceInfo has produced the encrypted
		// session key.
		if (signature == null || "".equals(signature)) {
			return;
		}
		if (response == null) {
			return;
		}
		if (callback == null) {
			callback = authCallback;
		}

		// Unlike initPayment and submitDeviceInfo, this step calls no onStart on its callback.
		UserAuthParams authMessage = new UserAuthParams();
		authMessage.setHeader(0x07, nextRequestId(), 0, 0, "absc",
				"AndriodPlug_V2.0.02");
		// 在动态会话协商中返回的TokenID
		authMessage.setTokenID(response.getTokenID());
		// 认证方式
		authMessage.setAuthType(0x0b);
		// 手机唯一标示串号
		authMessage.setImei(DeviceUtils.getImei(activity));
		// 终端型号
		authMessage.setMobileModel(DeviceUtils.getMobileModel());
		String authHeader = null;
		HashMap<String, String> header = null;
		try {
			// Body-Sign here is md5(K + body + K), where K is the session key, so only a party
			// holding K can reproduce it. No RSA is used at this step.
			String full = sessionKey + authMessage.toJson() + sessionKey;
			authHeader = Md5Util.md5(full);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
			return;
		}
		HttpRequestManager httpRequestManager = new HttpRequestManager();
		Logger.log("HttpRequestManager", "userAuth");
		try {
			httpRequestManager.postRequest(header,
					"https://auth.pay.example/command/", authMessage.toJson().toString(), callback);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Config (0x11)
	 */
	public void requestConfig(Activity activity,
										SessionResponseParams response, Callback callback) {
		if (response == null) {
			return;
		}
		if (callback == null) {
			callback = configCallback;
		}
		// The token id and the config version both come from the session response passed in.
		ConfigRequest configRequest = new ConfigRequest();
		configRequest.setHeader(0x11, nextRequestId(), 0, 0, "absc",
				"AndriodPlug_V2.0.02");
		configRequest.setTokenId(response.getTokenID());
		configRequest.setCfgVersion(response.getCfgVersion());
		String authHeader = null;
		HashMap<String, String> header = null;
		try {
			String full = sessionKey + configRequest.toJson() + sessionKey;
			authHeader = Md5Util.md5(full);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
			return;
		}
		HttpRequestManager httpRequestManager = new HttpRequestManager();
		Logger.log("HttpRequestManager", "getConfig");
		try {
			httpRequestManager.postRequest(header,
					"https://auth.pay.example/command/", configRequest.toJson().toString(),
					callback);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Pricing (0x0102)
	 */
	public void requestPricing(Activity activity,
			SessionResponseParams userInfo, SignInfo signInfo, Callback callback) {
		// A missing session result or SignInfo ends the step silently, with no callback.
		if (userInfo == null || signInfo == null) {
			return;
		}
		if (callback == null) {
			callback = pricingCallback;
		}

		PricingRequestParams pricingRequest = new PricingRequestParams();
		// The application signature from SignInfo is forwarded as it is.
		String appsign = signInfo.getSignValue();
		pricingRequest.setAcid("vendor70");
		pricingRequest.setAppSign(appsign);
		pricingRequest.setCacheAuthTimes(0);
		pricingRequest.setChargePoint(signInfo.getPoint());
		pricingRequest.setCpOrderID(signInfo.getCpOrder());
		pricingRequest.setCpPrivate(signInfo.getCpPrivate());
		pricingRequest.setKeyFlag(1);
		pricingRequest.setPrice(signInfo.getPrice());
		pricingRequest.setWaresID(signInfo.getAppId());
		pricingRequest.setQuantity(signInfo.getQuantity());
		pricingRequest.setChargePointName(signInfo.getWaresName());
		pricingRequest.setValidityPeriod(signInfo.getValidityPeriod());
		pricingRequest.setHeader(0x0102, nextRequestId(), 0, 0, "absc",
				"AndriodPlug_V2.0.02");
		pricingRequest.setTokenID(userInfo.getTokenID());
		String authHeader = null;
		HashMap<String, String> header = null;
		try {
			// The session-key wrapping is the same as in auth and config, but the body carries the
			// merchant's charge point, price, quantity and order id.
			String full = sessionKey + pricingRequest.toJson() + sessionKey;
			authHeader = Md5Util.md5(full);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
			return;
		}
		Logger.log("HttpRequestManager", "pricing");
		HttpRequestManager httpRequestManager = new HttpRequestManager();
		try {
			// Pricing goes to the billing endpoint rather than the auth endpoint used by the
			// earlier commands.
			httpRequestManager.postRequest(header,
					"https://billing.pay.example/command/", pricingRequest.toJson()
							.toString(), callback);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Order (0x0376)
	 */
	public void submitOrder(Activity activity, SignInfo signInfo, PricingResponse pricingResponseMessage, Callback callback) {
		// Without a pricing response or a SignInfo, the method returns before using the callback.
		if (pricingResponseMessage == null || signInfo == null) {
			return;
		}
		OrderRequest orderRequest = new OrderRequest();
		orderRequest.setHeader(0x0376, nextRequestId(), 0, 0, "absc",
				"AndriodPlug_V2.0.02");

		// The token comes from the userInfo field, not from a parameter, so that field must be set
		// before an order is submitted.
		orderRequest.setTokenId(userInfo.getTokenID());
		orderRequest.setTerminalIp(DeviceUtils.getTerminalIp());

		String waresNameString = signInfo.getWaresName();

		// An empty wares name falls back to the pricing response's name. A longer one is cut to
		// 128 characters, so a 200-character name keeps its first 128.
		if (null == waresNameString || "".equals(waresNameString)) {
			waresNameString = pricingResponseMessage.getWaresName();
		} else {
			int max_len = 128;
			if (max_len < waresNameString.length()) {
				waresNameString = waresNameString.substring(0, 128);
			}
		}
		orderRequest.setOrderDesc(waresNameString);
	
		// Fee and real price both come from the priced amount, and the discount is always 0.
		orderRequest.setFee((long) pricingResponseMessage.getRealPrice());
		orderRequest.setDiscountAmount(0L);
		orderRequest.setRealprice((float) pricingResponseMessage.getRealPrice());
		orderRequest.setAppuserid(pricingResponseMessage.getAppuserId());
		orderRequest.setPricingTimeToken(pricingResponseMessage.getPricingTimeToken());

		orderRequest.setOsVersion(Build.DISPLAY);
		orderRequest.setCpid(pricingResponseMessage.getCpid() + "");
		// An empty or missing fee list fails the order with "no fee" before any request is signed.
		if (pricingResponseMessage.getFeeInfoList() == null || pricingResponseMessage.getFeeInfoList().isEmpty()) {
			callback.onFailure("no fee");
			return;
		}
		// Only the first FeeInfo supplies the fee id, while the full list is attached below.
		orderRequest.setFeeId(((FeeInfo) pricingResponseMessage.getFeeInfoList()
				.get(0)).getFeeId() + "");

		orderRequest.setPayType(pricingResponseMessage.getPayType());
		orderRequest.setProvinceId(pricingResponseMessage.getProvinceId());
		orderRequest.setChargeType(pricingResponseMessage.getChargeType());
		orderRequest.setVersionCode(70);
		orderRequest.setOperatorType(pricingResponseMessage.getOperatorType());
		orderRequest.setFeeInfoList(pricingResponseMessage.getFeeInfoList());
		orderRequest.setPayChannel(pricingResponseMessage.getPayChannel());
		// The transaction id is copied only when a coupon id is set.
		if (this.couponId != null && !"".equals(this.couponId))
			orderRequest.setTransId(pricingResponseMessage.getTransId());
		String authHeader = null;
		HashMap<String, String> header = null;
		try {
			String full = sessionKey + orderRequest.toJson() + sessionKey;
			authHeader = Md5Util.md5(full);
			header = new HashMap<String, String>();
			header.put("Body-Sign", authHeader);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
			return;
		}
		// 3. 发送请求
		Logger.log("HttpRequestManager", "order");
		HttpRequestManager httpRequestManager = new HttpRequestManager();
		try {
			// Orders go to their own endpoint, signed the same way as pricing.
			httpRequestManager.postRequest(header,
					"https://orders.pay.example/",
					orderRequest.toJson().toString(), callback);
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			e.printStackTrace();
		}

	}

}
