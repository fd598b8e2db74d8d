package com.duowan.lolbox.utils;

/** Hex text of digests and signatures. */
public class SigUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Two lower-case hex digits per byte. */
	public static String toHexString(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[2 * i + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
