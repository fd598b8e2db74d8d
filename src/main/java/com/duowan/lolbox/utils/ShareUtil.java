package com.duowan.lolbox.utils;

/** The text of a share under another name; hands on to ShareTextUtil. */
public class ShareUtil {

	public static String formatTitle(String text) {
		return ShareTextUtil.toShareText(text);
	}
}
