package com.zenlalio.android.paysdk.base.device;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

/**
 * Makes the client's RSA key set at run time, once per process, and the random session keys.
 */
public class DeviceInfoProvider {
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();
	private static DeviceInfoProvider instance;
	private DeviceInfo deviceInfo;

	public static synchronized DeviceInfoProvider getInstance() {
		if (instance == null) {
			instance = new DeviceInfoProvider();
		}
		return instance;
	}

	public synchronized DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024, random);
				RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
				BigInteger modulus = key.getModulus();
				deviceInfo = new DeviceInfo("1", modulus.toString(), key.getPublicExponent().toString(), modulus.toString());
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return deviceInfo;
	}

	/** A random text of letters and digits, min to max characters long. */
	public static String generateKey(int min, int max) {
		int length = min + random.nextInt(max - min + 1);
		StringBuilder key = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return key.toString();
	}
}
