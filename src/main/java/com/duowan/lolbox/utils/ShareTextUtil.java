package com.duowan.lolbox.utils;

/**
 * The text of a share: trimmed and cut to 20 characters with "... " after it, or given a
 * trailing space when shorter (as ShareUtils does for moments).
 */
public class ShareTextUtil {

	private static final int MAX_LENGTH = 20;

	public static String toShareText(String text) {
		if (text == null || text.trim().length() == 0) {
			return text;
		}
		text = text.trim();
		return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) + "... " : text + " ";
	}

	public static String buildShareText(String text) {
		return toShareText(text);
	}

	public static String format(String text) {
		return toShareText(text);
	}
}
