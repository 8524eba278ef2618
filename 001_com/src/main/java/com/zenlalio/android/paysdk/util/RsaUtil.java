package com.zenlalio.android.paysdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

	/** RSA (PKCS#1) encryption of the UTF-8 text with the public key (modulus, exponent), as hex. */
	public static String encrypt(String data, BigInteger modulus, BigInteger exponent) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent)));
		return Md5Util.toHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}
}
