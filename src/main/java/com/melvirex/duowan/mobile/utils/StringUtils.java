package com.melvirex.duowan.mobile.utils;

import java.util.regex.Pattern;

/**
 * The SDK's StringUtils (com.duowan.mobile.utils.StringUtils) under its renamed package, with the
 * address check its users add.
 */
public class StringUtils extends com.duowan.mobile.utils.StringUtils {

	private static final Pattern IPV4 = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	/** Whether the text is a dotted IPv4 address such as 10.0.0.1. */
	public static boolean isIpv4Addr(String s) {
		return s != null && IPV4.matcher(s).matches();
	}
}
