package com.duowan.mobile.utils;

/**
 * IP addresses.
 */
public class IpUtils {

	/** The dotted form of an address's bytes, e.g. {127, 0, 0, 1} gives "127.0.0.1". */
	public static String toIpString(byte[] address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < address.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(address[i] & 0xff);
		}
		return sb.toString();
	}
}
