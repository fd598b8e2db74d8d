package com.duowan.mobile.utils;

/**
 * Hashes used as names: the MD5 of a string, in hex.
 */
public class HashUtils {

	public static String md5(String s) {
		return com.duowan.mobile.media.utils.Md5.strMd5(s);
	}

	/** A name for the string (a path or an address) that stays the same for the same string. */
	public static String hash(String s) {
		return md5(s);
	}
}
