package com.duowan.lolbox.download.utils;

import java.security.MessageDigest;

/**
 * Texts of the video downloads: sizes, progress and the md5 names of the downloaded files.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A byte count with 1000 per unit, truncated to one decimal: 1550000 gives "1.5M".
	 */
	public static String getSizeDesc(long size) {
		float k = size / 1000.0f;
		float m = k / 1000.0f;
		if (m < 1.0f) {
			return ((int) (k * 10)) / 10.0f + "K";
		}
		float g = m / 1000.0f;
		if (g < 1.0f) {
			return ((int) (m * 10)) / 10.0f + "M";
		}
		return ((int) (g * 10)) / 10.0f + "G";
	}

	/**
	 * The share done of a total, as a whole percent: 1 of 4 gives "25%"; "0%" without a total.
	 */
	public static String getPercentDesc(long done, long total) {
		if (total <= 0) {
			return "0%";
		}
		return (int) (done * 100 / total) + "%";
	}

	/**
	 * The md5 of the text's UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String getMd5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
