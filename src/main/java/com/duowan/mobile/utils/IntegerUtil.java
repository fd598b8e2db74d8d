package com.duowan.mobile.utils;

/**
 * Integer helpers for the protocol's unsigned fields.
 */
public class IntegerUtil {

	/** The int read as an unsigned 32-bit value. */
	public static long getUnsignedInt(int val) {
		return val & 0xFFFFFFFFL;
	}
}
