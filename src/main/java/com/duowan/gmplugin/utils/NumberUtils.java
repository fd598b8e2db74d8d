package com.duowan.gmplugin.utils;

public class NumberUtils {

	/** The number in text, or 0 when text holds none. */
	public static int parseIntDef(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
