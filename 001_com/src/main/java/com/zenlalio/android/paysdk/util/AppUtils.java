/*
 * Static helpers that read the host app's package data, inspect APK archives on disk, and build
 * and send a device and channel report. reportChannelAsync starts a thread running ReportTask,
 * which calls buildReportJson and posts the resulting JSON through HttpUtil. buildReportJson
 * collects device fields from DeviceInfo and from this class's private getters. readChannelFromApk
 * reads a length-prefixed UTF-8 string from the tail of an APK file and passes it to saveChannel,
 * which stores it in a per-package SharedPreferences file only when no value is stored yet.
 */
package com.zenlalio.android.paysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenlalio.android.paysdk.base.appinfo.item.AppItem;
import com.zenlalio.android.paysdk.base.common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {
	
	/**
	 * Rejects a null context with IllegalArgumentException up front instead of failing later
	 * inside the platform call.
	 */
	public static String getPackageName(Context context) {
		if(context == null) {
			throw new IllegalArgumentException("Should not be null");
		}
		return context.getPackageName();
	}
	
	/**
	 * Returns null after printing the stack trace when the package manager cannot find the
	 * context's own package; flags 0 asks for no optional fields such as signatures.
	 */
	public static PackageInfo getPackageInfo2(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi=null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Yields -1 when getPackageInfo2 returns null; on success the package lookup runs twice, once
	 * for the test and once for the value.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		if(getPackageInfo2(context)!=null){
			versionCode = getPackageInfo2(context).versionCode;
		}
		return versionCode;
	}

	public static boolean installApk(Activity activity, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(apkPath);
		// length() is 0 for a missing file, so that test alone already rejects a missing path
		// before exists() runs.
		if(file == null || file.length() <= 0 || !file.exists() || !file.isFile())
			return false;
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		return true;
	}

	/**
	 * Returns the first signing certificate of the host package as a hex character string, or null
	 * when the package lookup fails.
	 */
	public static String getSignature(Context context) {
		String packageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();

	    try {
	        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return info.signatures[0].toCharsString();
	    }
	    catch (NameNotFoundException e) {
			e.printStackTrace();
	    }
		return null;
	}

	/**
	 * The break leaves only the inner address loop, so each later interface with a qualifying
	 * address overwrites the result. The value returned is the first non-loopback IPv4 address of
	 * the last interface that has one, or null when there is none or a SocketException occurs.
	 */
	public static String getLocalIpAddress() {
		String localIpAddress = null;
		try {
			for(Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces(); interfaces.hasMoreElements();) {
				for(Enumeration<InetAddress> addrs = interfaces.nextElement()
						.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress address = addrs.nextElement();
					if(address instanceof Inet6Address || "127.0.0.1".equals(address.getHostAddress()))
						continue;
					localIpAddress = address.getHostAddress();
					break;
				}
			}
		} catch(SocketException e) {
			e.printStackTrace();
		}
		return localIpAddress;
	}
	
	/**
	 * Parses an APK file without installing it and returns {packageName, versionCode as a decimal
	 * string}, or null when the archive cannot be parsed.
	 */
	public static String[] getArchivePackageAndVersion(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(packageInfo != null) {
			String[] rst = new String[2];
			final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			applicationInfo.sourceDir = apkPath;
			applicationInfo.publicSourceDir = apkPath;
			try {
				rst[0] = applicationInfo.packageName;
				rst[1] = packageInfo.versionCode + "";
				return rst;
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}
	
	/**
	 * True only when the file's MD5, package name and version code all equal the AppItem's values.
	 * For example, an item versionCode of 12 must match the archive string "12". A null item, a
	 * null MD5 on either side, a null item package or an item versionCode of 0 counts as a
	 * mismatch. If the archive cannot be parsed, packageAndVersion is null; the
	 * NullPointerException this causes is caught, so the result is false.
	 */
	public static boolean checkApkMatches(Context context, String filePath, AppItem appItem) {
		String[] packageAndVersion = getArchivePackageAndVersion(context, filePath);
		try {
			String fileMd5 = FileHasher.computeMd5(filePath);
			if(appItem == null || fileMd5 == null || appItem.fileMd5 == null
					|| !fileMd5.equals(appItem.fileMd5)
					|| appItem.pkgName == null || !packageAndVersion[0].equals(appItem.pkgName)
					|| appItem.versionCode == 0 || !packageAndVersion[1].equals(appItem.versionCode + "")) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Fire-and-forget: the caller gets no result, and any failure in building or posting the
	 * report stays on the new thread.
	 */
	public static void reportChannelAsync(Context context, String type, String src) {
		Thread t = new Thread(new ReportTask(context, type, src));
        t.start();
	}
	
	/**
	 * Reads a string from the host application's manifest meta-data. A failed lookup or an absent
	 * meta-data bundle throws, and buildReportJson's catch absorbs the exception.
	 */
	private static String getMetaDataString(Context context, String name) throws NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
		        PackageManager.GET_META_DATA);
		return applicationInfo.metaData.getString(name);
	}
	
	/**
	 * Builds {header:{device, network, locale, channel fields}, body:{app:[{src, st, type}]}}. An
	 * exception stops filling at that point and the partly built object is still returned. If the
	 * exception comes from a header field, such as a SecurityException from telephony or missing
	 * DC_CHANNEL meta-data, the header is never attached and neither is the body.
	 */
	static JSONObject buildReportJson(Context context, String type, String src) {
		context.getPackageName();
		JSONObject jsonObject = new JSONObject();
        try {
        	JSONObject header = new JSONObject();
			header.put("model", Build.MODEL);
			header.put("imei", DeviceInfo.getDeviceId2(context));
			header.put("mac", DeviceInfo.getMacAddress2(context));
			// time and st are separate epoch-millisecond reads, so they can differ slightly.
			header.put("time", System.currentTimeMillis());
			header.put("appVerName", "AndriodPlug_V2.0.01");
			header.put("timezone", DeviceInfo.getTimeZoneOffset(context));
			// Sent as a string: "0" means no or other network, "1" Wi-Fi, "2" mobile, following
			// DeviceInfo.getNetworkType.
			header.put("netType", DeviceInfo.getNetworkType(context) + "");
			header.put("channel", getMetaDataString(
					context, "DC_CHANNEL"));
			header.put("osVer", Build.VERSION.RELEASE);
			// With org.json, put with a null value removes the key, so a null IP or carrier leaves
			// that field out instead of storing null.
			header.put("IP", getLocalIpAddress());
			header.put("brand", getBrand());
			header.put("carrier", getSubscriberId2(context));
			header.put("country", getCountry2());
			header.put("language", getLanguage2());
			header.put("manufacturer", Build.MANUFACTURER);
			header.put("romVer", Build.DISPLAY);
			header.put("clientType", 0);

			jsonObject.put("header", header);
			
			JSONObject body = new JSONObject();
			new JSONObject();
			JSONArray app = new JSONArray();
			JSONObject appItem = new JSONObject();
			appItem.put("src", src);
			appItem.put("st", System.currentTimeMillis());
			appItem.put("type", type);
			app.put(appItem);
			body.put("app", app);
			jsonObject.put("body", body);
			Logger.info("sdkreport", "jsonObject :　" + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("sdkreport", "e :　" + e.getMessage());
		}
		return jsonObject;
	}
	
	private static String getBrand() {
		return Build.BRAND;
	}
	
	/**
	 * No null or permission handling here; a missing service or a denied subscriber-ID read throws
	 * into buildReportJson's catch.
	 */
	private static String getSubscriberId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	private static String getCountry2() {
		return Locale.getDefault().getCountry();
	}

	private static String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Path of the host APK, or null for a null context.
	 */
	public static String getPackageCodePath(Context context) {
		if(context != null) {
			return context.getPackageCodePath();
		}
		return null;
	}
	/**
	 * 读Channel
	 * @param file
	 * @return
	 */
	public static String readChannelFromApk(File file,Context c)
	{
		// Reads from the end of the file, laid out as [channel bytes][2-byte little-endian
		// length]. Example: a file ending in 5 channel bytes followed by 05 00 makes the method
		// read 5 bytes starting 7 bytes before the end.
		String channelStr = "";
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "r");
	        // 文件末尾两个字节存放渠道内容的长度
	        byte[] channel_bytes = new byte[2];
	        // A file shorter than two bytes gives a negative position; seek then throws an
	        // IOException, and the method returns an empty string.
	        long channel_position = raf.length() - channel_bytes.length;
	        raf.seek(channel_position);
	        raf.readFully(channel_bytes);
	        // 长度为小尾（Little Endian）格式
	        int childLength=readShortLittleEndian(channel_bytes, 0);
	 
	        // 渠道内容紧挨在长度之前
	        byte[] sub_channel_bytes = new byte[childLength];
	        long sub_channel_position = channel_position - sub_channel_bytes.length;
	        raf.seek(sub_channel_position);
	        raf.readFully(sub_channel_bytes);
	        String subChannelStr = new String(sub_channel_bytes,"utf-8");
	        channelStr = channelStr + subChannelStr;
	        // Only a successful read is persisted, and saveChannel keeps any value that is already
	        // stored.
	        saveChannel(c,channelStr);
			} catch (FileNotFoundException e) {
				channelStr = "";
				e.printStackTrace();
			} catch (IOException e) {
				channelStr = "";
				e.printStackTrace();
			}
		return channelStr;
	}
	
	/**
	 * 转换
	 * @param indata
	 * @param offset
	 * @return
	 */
	 private static short readShortLittleEndian(byte[] indata, int offset) {
	        // {0x05, 0x00} gives 5 and {0x00, 0x01} gives 256; the result is signed, so a high
	        // byte of 0x80 or more makes it negative.
	        ByteBuffer bb = ByteBuffer.allocate(2);
	        bb.order(ByteOrder.LITTLE_ENDIAN);
	        bb.put(indata[offset]);
	        bb.put(indata[offset + 1]);
	        return bb.getShort(0);
	    }

	    
	 /**
	  * 保存
	  * @param c
	  * @param channel
	  */
	 private static void saveChannel(Context c,String channel){
		 // The preference file is named after the host package plus a ".channel" suffix.
		 String name=c.getPackageName()+".channel";
			SharedPreferences prefs = null;
			// From API 24 on, MODE_WORLD_READABLE throws a SecurityException, so newer releases
			// use MODE_PRIVATE. Older releases open the file world-readable, which lets other
			// packages read it.
			if(Build.VERSION.SDK_INT > 23)
				 prefs=c.getSharedPreferences(name,Context.MODE_PRIVATE);
			else
				 prefs=c.getSharedPreferences(name, Context.MODE_WORLD_READABLE);
			String savedChannel=prefs.getString("coolpad_channel_out", "");
			// First write wins: an existing non-empty value is kept and the new channel is only
			// logged.
			if(savedChannel!=null&&!"".equals(savedChannel)){
				Logger.info("Vendor", "vendor_channel:"+channel);
			}
			else{
				Editor editor = prefs.edit();
				editor.putString("coolpad_channel_out", channel);
				editor.commit();
			}
			Logger.info("sstt", "name:"+name);
	}
}
