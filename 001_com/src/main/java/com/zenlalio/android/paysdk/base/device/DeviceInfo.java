package com.zenlalio.android.paysdk.base.device;

/**
 * The client's RSA key set as the init and session requests send it: the key sequence, the
 * modulus that signs the request bodies, and the public key as modulus and exponent, all in
 * decimal.
 */
public class DeviceInfo {
	private final String signKeySeq;
	private final String signKey;
	private final String clientModKey;
	private final String clientPublicKey;

	DeviceInfo(String signKeySeq, String signKey, String clientModKey, String clientPublicKey) {
		this.signKeySeq = signKeySeq;
		this.signKey = signKey;
		this.clientModKey = clientModKey;
		this.clientPublicKey = clientPublicKey;
	}

	public String getSignKeySeq() {
		return signKeySeq;
	}

	public String getSignKey() {
		return signKey;
	}

	/** The public exponent. */
	public String getClientModKey() {
		return clientModKey;
	}

	/** The modulus. */
	public String getClientPublicKey() {
		return clientPublicKey;
	}
}
