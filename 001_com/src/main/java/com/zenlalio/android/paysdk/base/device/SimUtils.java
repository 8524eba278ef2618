package com.zenlalio.android.paysdk.base.device;

import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.util.Md5Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a SIM field for the session request with the 24-character session key (triple DES),
 * as hex.
 */
public class SimUtils {

	/** "" when the key is no triple-DES key. */
	public static String encrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
			return Md5Util.toHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			Logger.error("SimUtils", "encrypt", e);
			return "";
		}
	}
}
