package com.yy.pushsvc.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String helpers of the push service.
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The exception with its stack trace, as logged by the service.
	 */
	public static String exception2String(Throwable e) {
		if (e == null) {
			return "null";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Reads a ticket given as hex text ("0a1B...") into its bytes; an odd trailing digit is
	 * dropped.
	 */
	public static byte[] hexStringConvert(byte[] hex) {
		if (hex == null) {
			return null;
		}
		byte[] out = new byte[hex.length / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex[2 * i], 16);
			int lo = Character.digit(hex[2 * i + 1], 16);
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/**
	 * True for a dotted IPv4 address such as "10.0.0.1".
	 */
	public static boolean isIp(String ip) {
		if (isNullOrEmpty(ip)) {
			return false;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
