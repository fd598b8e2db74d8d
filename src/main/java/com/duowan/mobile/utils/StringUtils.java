package com.duowan.mobile.utils;

/**
 * The YY base layer's StringUtils (com.yy.mobile.util.StringUtils) under the SDK's package.
 */
public class StringUtils extends com.yy.mobile.util.StringUtils {

	public static boolean isEqual(String a, String b) {
		return equal(a, b);
	}
}
