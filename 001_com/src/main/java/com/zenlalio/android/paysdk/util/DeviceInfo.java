/*
 * Static readers for device, locale, network and location facts. Each getter queries an Android
 * system service or a Build field on its own. The only shared state is the public province and
 * city fields, which resolveAddress overwrites as a side effect of getLastLocation. Most getters
 * catch exceptions and fall back to a default, but getImei and getDeviceId2 let exceptions from
 * the telephony service reach the caller.
 */
package com.zenlalio.android.paysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenlalio.android.paysdk.base.common.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

	/**
	 * Last geocoded admin area and locality; empty until resolveAddress succeeds, and written
	 * without synchronization.
	 */
	public static String province = "";
	public static String city = "";

	// 获取时区
	public static int getTimeZoneOffset(Context context) {
		// Defaults to 8 if the lookup throws. The locale does not choose the zone, which is the
		// device default. The raw offset ignores daylight saving, and integer division truncates
		// it to whole hours: UTC+5:30 yields 5 and UTC-3:30 yields -3.
		int timeZone = 8;
		try {

			Calendar cal = Calendar.getInstance(getConfigLocale(context));
			timeZone = cal.getTimeZone().getRawOffset() / 3600000;

		} catch (Exception e) {
			Logger.error("PAY==", "error in getTimeZone", e);
		}
		return timeZone;
	}

	// 获取国际化参数
	private static Locale getConfigLocale(Context context) {
		Locale loc = null;
		try {

			// Reads the system configuration locale, falling back to Locale.getDefault when the
			// read throws or leaves the locale null.
			Configuration aConfiguration = new Configuration();
			Settings.System.getConfiguration(context.getContentResolver(),
					aConfiguration);
			if (aConfiguration != null) {
				loc = aConfiguration.locale;
			}
		} catch (Exception e) {
			Logger.warn("PAY==", "error in getConfigLocale");
		}
		if (loc == null) {
			loc = Locale.getDefault();
		}
		return loc;
	}

	// 获取设备id IMEI
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the literal "NULL" when the service is missing or the ID is null or empty.
		String imei = "";
		if (tm == null) {
			imei = "NULL";
		} else {
			imei = tm.getDeviceId();
		}
		if (imei == null || imei.equals("")) {
			imei = "NULL";
		}
		return imei;
	}

	// 获取地理位置
	public static Location getLastLocation(Context context) {
		Location locationNone = null;
		try {
			String locationProvider = null;
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> providerList = locationManager.getProviders(true);

			// Prefers GPS over network. When neither provider is enabled, locationProvider stays
			// null, getLastKnownLocation throws IllegalArgumentException, and the catch below
			// makes the method return null.
			if (providerList.contains(LocationManager.GPS_PROVIDER)) {
				locationProvider = LocationManager.GPS_PROVIDER;
			} else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
				locationProvider = LocationManager.NETWORK_PROVIDER;
			} else {
				Logger.info(
						"PAY==",
						"Could not get location from GPS or Cell-id, lack ACCESS_COARSE_LOCATION or ACCESS_COARSE_LOCATION permission?");
			}
			Logger.info("PAY==", "locationProvider: " + locationProvider);
			locationNone = locationManager
					.getLastKnownLocation(locationProvider);

			if (locationNone != null) {
				Logger.info(
						"PAY==",
						"get location from network:"
								+ locationNone.getLatitude() + ","
								+ locationNone.getLongitude());
				// Reverse geocoding runs synchronously on the calling thread.
				resolveAddress(context, locationNone.getLatitude(),
						locationNone.getLongitude());
			} else {
				Logger.info("PAY==", "MakeLocation    localLocation==null");
			}
		} catch (Exception e) {
			Logger.warn("PAY==", e.getMessage());
		}
		return locationNone;
	}

	// 地理位置编码
	public static void resolveAddress(Context context, double Latitude,
			double Longitude) {
		Geocoder gc = new Geocoder(context);
		try {
			// Asks for at most one result, so the loop sets province and city from a single
			// address; either value may be null.
			List<Address> ad = gc.getFromLocation(Latitude, Longitude, 1);
			if (ad != null && ad.size() > 0) {
				for (int i = 0; i < ad.size(); i++) {
					Address address = ad.get(i);
					province = address.getAdminArea();
					city = address.getLocality();
					Logger.info("PAY==", "======province:" + province);
					Logger.info("PAY==", "======city:" + city);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 检查权限
	public static boolean checkPackagePermission(Context context,
			String permission) {
		// Checks what the host package was granted, not what the calling process holds.
		int nRet = context.getPackageManager().checkPermission(permission,
				context.getPackageName());
		if (nRet == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	// 获取手机mac地址
	public static String getMacAddress2(Context context) {
		String macAddress = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Without ACCESS_WIFI_STATE the result stays "".
			if (checkPackagePermission(context,
					"android.permission.ACCESS_WIFI_STATE")) {
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				if (mac != null) {
					macAddress = mac.toUpperCase();
				}
			} else {
				Logger.warn(
						"PAY==",
						"Could not get mac address.[lack permission android.permission.ACCESS_WIFI_STATE");
			}

		} catch (Exception e) {
			Logger.warn("PAY==", "Could not get mac address."
					+ e.toString());
		}
		return macAddress;
	}

	// 获取网络类型
	public static int getNetworkType(Context context) {
		// 0 means no connection or another network type, 1 means Wi-Fi, 2 means mobile.
		int netType = 0;
		ConnectivityManager con = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (con == null) {
			return 0;
		}

		NetworkInfo nn = con.getActiveNetworkInfo();
		if (nn == null) {
			return 0;
		}
		int nType = nn.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = 2;
		}
		return netType;
	}

	// 获取设备型号
	public static String getDeviceModel() {
		// Removes every space from the model name.
		return Build.MODEL.replaceAll(" ", ""); // 手机型号
	}

	// 获取sdk版本
	public static int getSdkVersion() {
		return VERSION.SDK_INT;
	}

	// 获取设备id imei
	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if ((deviceId == null) || ("".equals(deviceId))) {
			// An empty or null ID becomes "0000000000"; a missing telephony service throws
			// NullPointerException at the call above.
			deviceId = "0000000000";
		}
		return deviceId;
	}

	// 获取运行模式
	public static String getRunMode() {
		// Reads a system property through reflection. A null or empty value or "0" gives "normal";
		// any other value gives "verify".
		String runMode = "normal";
		Object[] params = { "persist.yulong.defaultmode" };
		String mode = ReflectionUtils.SystemProperties_getSystemPropertiesStringValue(params);
		Logger.info("PAY==", "runMode: " + mode);
		if (mode == null || mode.isEmpty()) {
			runMode = "normal";
		} else {
			if (mode.equals("0")) {
				runMode = "normal";
			} else {
				runMode = "verify";
			}
		}
		return runMode;
	}

}
