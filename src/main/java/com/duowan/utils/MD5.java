package com.duowan.utils;

import com.yy.mobile.util.MD5Utils;

import java.io.IOException;

/**
 * MD5 hex digests of text and of files.
 */
public class MD5 {

	public static String toMd5(String text) {
		return MD5Utils.getMD5String(text);
	}

	/** Digest of the file at path, or null when it can't be read. */
	public static String md5sum(String path) {
		try {
			return MD5Utils.getFileMd5String(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
