package com.duowan.lolbox.download.utils;

/**
 * Base64 decoding for the video address parsers; hands on to the platform's decoder.
 */
public class Base64 {

	public static byte[] decode(byte[] input) {
		return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
	}
}
