/*
 * Round-trips a string through UTF-8 or UTF-16LE bytes and back with the same charset, returning
 * null if the charset name is rejected.
 */
package com.im.base;

import java.io.UnsupportedEncodingException;

public class CharsetUtils {
	/**
	 * A null src throws NullPointerException from getBytes.
	 */
	public static String toUTF8(String src) {
		String dst = null;

		try {
			dst = new String(src.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return dst;
	}

	public static String toUTF16(String src) {
		String dst = null;

		try {
			dst = new String(src.getBytes("utf-16LE"), "utf-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return dst;
	}
}
