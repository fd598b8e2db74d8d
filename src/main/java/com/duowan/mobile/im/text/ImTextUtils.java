package com.duowan.mobile.im.text;

import android.text.Spannable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tags of IM message text. A picture is "[dyimg]" + its path or address + "[/dyimg]"; a voice
 * is its length "MM:SS" then "[dyimg][dysnd]" + its path or address + "[/dysnd][/dyimg]". What a
 * tag holds has no brackets. An address on the IM servers (an http uri) stands for a file that
 * is downloaded before it is shown or played.
 */
public class ImTextUtils {

	public static final String IMAGE_BEGIN = "[dyimg]";
	public static final String IMAGE_END = "[/dyimg]";
	public static final String VOICE_BEGIN = "[dyimg][dysnd]";
	public static final String VOICE_END = "[/dysnd][/dyimg]";

	private static final Pattern VOICE_PATTERN = Pattern.compile(Pattern.quote(VOICE_BEGIN) + "([^\\[\\]]+)"
			+ Pattern.quote(VOICE_END));

	public static boolean isImUri(String text) {
		return text != null && (text.startsWith("http://") || text.startsWith("https://"));
	}

	/** The voice tags of the text, in order. */
	public static List<ImTextTag> parseTags(String text) {
		List<ImTextTag> tags = new ArrayList<ImTextTag>();
		Matcher m = VOICE_PATTERN.matcher(text);
		while (m.find()) {
			tags.add(new ImTextTag(m.group(1), m.start(), m.end()));
		}
		return tags;
	}

	/** Takes the spans of the given type between start and end off the text. */
	public static void removeSpans(Spannable ss, int start, int end, Class<?> type) {
		for (Object span : ss.getSpans(start, end, type)) {
			ss.removeSpan(span);
		}
	}

	/** Takes the spans of the given type over the tag off the text. */
	public static void removeTagSpans(Spannable ss, ImTextTag tag, Class<?> type) {
		removeSpans(ss, tag.start, tag.end, type);
	}
}
