package com.duowan.lolbox.utils;

/** File names for urls: their MD5; hands on to MD5. */
public class UrlHashUtils {

	private static final UrlHashUtils sInstance = new UrlHashUtils();

	public static UrlHashUtils getInstance() {
		return sInstance;
	}

	public static String hash(String url) {
		return MD5.getInstance().encode(url);
	}
}
