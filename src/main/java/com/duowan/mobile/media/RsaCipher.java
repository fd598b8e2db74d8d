package com.duowan.mobile.media;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * The media SDK's RSA key pair: the native library reads the public exponent and modulus to
 * send to the server and has the session key the server returns decrypted with the private key.
 */
class RsaCipher {
	private final RSAPublicKey mPublicKey;
	private final RSAPrivateKey mPrivateKey;

	RsaCipher() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		mPublicKey = (RSAPublicKey) pair.getPublic();
		mPrivateKey = (RSAPrivateKey) pair.getPrivate();
	}

	boolean isValid() {
		return mPublicKey != null && mPrivateKey != null;
	}

	byte[] getE() {
		return unsigned(mPublicKey.getPublicExponent());
	}

	byte[] getN() {
		return unsigned(mPublicKey.getModulus());
	}

	int getLengthE() {
		return getE().length;
	}

	int getLengthN() {
		return getN().length;
	}

	/** Returns null when the data cannot be decrypted with this key. */
	byte[] decrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] unsigned(BigInteger value) {
		byte[] bytes = value.toByteArray();
		if (bytes.length > 1 && bytes[0] == 0) {
			byte[] trimmed = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return bytes;
	}
}
