/*
 * Sends one POST request through HttpURLConnection and routes the reply to a Callback. postRequest
 * rewrites the URL through serverUrl, copies the caller's headers onto the connection, writes the
 * body, and then reads either the normal or the error stream depending on the status code. A 200
 * reply is parsed into a BaseMessage, and its retCode picks onSuccess or onFailure. Any other
 * status goes to onTimeout with the code. The private helpers turn the request headers into a log
 * line and the response stream into a UTF-8 string.
 */
package com.zenlalio.android.paysdk.base.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.message.BaseMessage;

public class HttpRequestManager {
	/**
	 * Only status 200 counts as a delivered reply. Any other status, 201 or 204 included, takes
	 * the onTimeout branch.
	 */
	private static int SUCCESS_CODE = 200;

	/**
	 * The pay server's fixed URLs go to the server named by the system property "paysdk.server"
	 * (such as http://127.0.0.1:8080) when it is set, with the host as the first path segment.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("paysdk.server");
		return server == null ? url : server + "/" + url.substring(url.indexOf("//") + 2);
	}

	public void postRequest(HashMap<String, String> headMap, String url,
			String message, Callback listener) throws Exception {

		OutputStream outStream = null;

		InputStream inStream = null;
		// only the length of the body is logged, it carries the user's access token
		Logger.log("HttpRequestManager", "doHttpsPost[body]:"
				+ (message == null ? 0 : message.length()) + "_" + 0);
		// Every caller's fixed URL passes through serverUrl here, so setting the property
		// redirects all commands at once.
		URL realUrl = new URL(serverUrl(url));

		Logger.log("HttpRequestManager", "doHttpsPost:" + 1);
		HttpURLConnection httpcon = (HttpURLConnection) realUrl
				.openConnection();

		Logger.log("HttpRequestManager", "doHttpsPost:" + 2);
		httpcon.setRequestMethod("POST");
		Logger.log("HttpRequestManager", "doHttpsPost:" + 3);
		httpcon.setDoOutput(true);
		Logger.log("HttpRequestManager", "doHttpsPost:" + 4);

		if (null != headMap) {
			Logger.log("HttpRequestManager",
					"doHttpsPost[headMap]:" + headMap.size());
			Map.Entry<String, String> entry;
			for (Iterator<Map.Entry<String, String>> it = headMap.entrySet()
					.iterator(); it.hasNext();) {
				entry = it.next();
				httpcon.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		Logger.log("HttpRequestManager", "doHttpsPost:" + 5);
		// The headers are read before getOutputStream because HttpURLConnection throws
		// IllegalStateException from getRequestProperties once the connection is made.
		String header = headersToString(httpcon);
		Logger.log("HttpRequestManager", "doHttpsPost[requestHeader]:"
				+ header + "-" + 5);

		outStream = httpcon.getOutputStream();
		Logger.log("HttpRequestManager", "doHttpsPost:" + 6);
		// getBytes uses the platform default charset, which is UTF-8 on Android and matches the
		// decoding in bytesToString.
		byte[] bytes = message.getBytes();
		Logger.log("HttpRequestManager", "doHttpsPost:" + 7);
		outStream.write(bytes);
		Logger.log("HttpRequestManager", "doHttpsPost:" + 8);
		outStream.flush();
		Logger.log("HttpRequestManager", "doHttpsPost:" + 9);
		// The body must be fully written and closed before getResponseCode, which sends the
		// request and blocks until the status line arrives.
		outStream.close();
		Logger.log("HttpRequestManager", "doHttpsPost:" + 10);

		int retCode = httpcon.getResponseCode();
		Logger.log("HttpRequestManager", "doHttpsPost[retCode]:" + retCode
				+ 11);
		// For a non-200 status the error stream can be null when the server sends no body; the
		// null check below turns that into an empty byte array.
		inStream = SUCCESS_CODE == retCode ? httpcon.getInputStream()
				: httpcon.getErrorStream();
		Logger.log("HttpRequestManager", "doHttpsPost:" + 12);

		byte[] responseBytes = inStream == null ? new byte[0]
				: readStream(inStream);
		String responseBody = bytesToString(responseBytes);
		Logger.log("HttpRequestManager", "doHttpsPost[byte]:"
				+ responseBytes.length + "_" + 13);
		// only the length of the response is logged, it carries session tokens
		Logger.log("HttpRequestManager", "doHttpsPost[responseBody]:"
				+ responseBody.length() + "_" + 14);

		Logger.log("HttpRequestManager", "doHttpsPost[retCode]:" + retCode);

		if (SUCCESS_CODE == retCode) {
			if (listener != null) {
				BaseMessage baseResponse = new BaseMessage();
				// A 200 reply whose body is not valid JSON throws JSONException out of
				// postRequest, and no listener method is called.
				JSONObject json = new JSONObject(responseBody);
				baseResponse.parseFrom(json);
				int rc = baseResponse.getRetCode();
				Logger.log("HttpRequestManager", "doHttpsPost[rc]:" + rc);
				if (rc == 0) {
					listener.onSuccess(responseBody);
				} else {
					listener.onFailure(responseBody);
				}
			}
		} else {
			if (listener != null) {
				listener.onTimeout(retCode);
			}
		}
	}

	/**
	 * getRequestProperty returns only the last value set for each key, so multi-valued headers
	 * appear once.
	 */
	private String headersToString(HttpURLConnection httpcon) {
		Iterator<String> it = httpcon.getRequestProperties().keySet()
				.iterator();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			String key = it.next();
			String value = httpcon.getRequestProperty(key);
			sb.append(key).append(":").append(value).append("\n");
		}
		return sb.toString();
	}

	private String bytesToString(byte[] bytes) {
		String result = "";
		try {
			// UTF-8 is always supported by the platform, so the catch is not expected to run; if
			// it did, the empty string would be returned.
			result = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private byte[] readStream(InputStream inStream) {

		BufferedInputStream bufInStream = new BufferedInputStream(inStream);
		ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
		BufferedOutputStream bufOutStream = new BufferedOutputStream(
				baOutStream);

		byte[] result = null;

		try {
			int i;
			byte[] buf = new byte[1024];
			// The loop copies the stream in 1024-byte chunks until read returns -1 at end of
			// stream.
			while ((i = bufInStream.read(buf)) > 0) {
				bufOutStream.write(buf, 0, i);
			}
			bufOutStream.flush();

			// If an IOException occurs, result stays null and null is returned after the streams
			// are closed.
			result = baOutStream.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bufOutStream) {
				try {
					bufOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bufOutStream = null;
			}
			if (null != bufInStream) {
				try {
					// Closing the buffered wrapper also closes the connection's underlying stream.
					bufInStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bufInStream = null;
			}

		}

		return result;
	}

}
