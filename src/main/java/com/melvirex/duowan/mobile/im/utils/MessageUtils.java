package com.melvirex.duowan.mobile.im.utils;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds what an IM message's text holds: pictures ("[dyimg]" + path or address + "[/dyimg]"),
 * a voice (its length, then "[dyimg][dysnd]" + path or address + "[/dysnd][/dyimg]"), web
 * addresses, or just a phone number.
 */
public class MessageUtils {

	/** A piece of the text: where it starts and ends, and what it holds. */
	public static class TaggedInfo {
		public int start;
		public int end;
		public String content;

		public TaggedInfo(int start, int end, String content) {
			this.start = start;
			this.end = end;
			this.content = content;
		}
	}

	private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[dyimg\\]([^\\[\\]]+)\\[/dyimg\\]");
	private static final Pattern VOICE_PATTERN = Pattern.compile("\\[dyimg\\]\\[dysnd\\][^\\[\\]]+\\[/dysnd\\]\\[/dyimg\\]");
	/** An address starting with http:// or www., possibly in parentheses. */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]", Pattern.CASE_INSENSITIVE);

	public static boolean isPhoneMsg(String text) {
		return text != null && Patterns.PHONE.matcher(text.trim()).matches();
	}

	public static boolean isVoiceMessage(String text) {
		return text != null && VOICE_PATTERN.matcher(text).find();
	}

	/** The pictures of the text; each holds the picture's path or address. */
	public static List<TaggedInfo> getImageInfo(String text) {
		List<TaggedInfo> list = new ArrayList<TaggedInfo>();
		Matcher m = IMAGE_PATTERN.matcher(text);
		while (m.find()) {
			list.add(new TaggedInfo(m.start(), m.end(), m.group(1)));
		}
		return list;
	}

	/** The web addresses of the text, as written. */
	public static List<TaggedInfo> getUrlList(String text) {
		List<TaggedInfo> list = new ArrayList<TaggedInfo>();
		Matcher m = URL_PATTERN.matcher(text);
		while (m.find()) {
			list.add(new TaggedInfo(m.start(), m.end(), m.group()));
		}
		return list;
	}
}
