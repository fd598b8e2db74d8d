package com.duowan.lolbox.utils;

/** File names for urls: their MD5; hands on to MD5. */
public class FileNameUtils {

	private static final FileNameUtils sInstance = new FileNameUtils();

	public static FileNameUtils getInstance() {
		return sInstance;
	}

	public String toFileName(String url) {
		return MD5.getInstance().encode(url);
	}
}
