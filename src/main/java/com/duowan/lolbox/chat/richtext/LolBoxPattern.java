/*
 * Recognises bracket-tagged blocks embedded in chat messages, such as [dyzj]…[/dyzj], and pulls
 * out the text between the tags. Each tag pair is compiled once into a static Pattern whose
 * literal brackets are escaped. The is-methods test whether a block occurs anywhere in the
 * message, and the get-Info methods collect every block with its position.
 */
package com.duowan.lolbox.chat.richtext;

import com.melvirex.duowan.mobile.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LolBoxPattern {

	public static final String ZHANJI_BEGIN = "[dyzj]";
	public static final String ZHANJI_END = "[/dyzj]";

	public static final String KAIHEI_BEGIN = "[dykh]";
	public static final String KAIHEI_END = "[/dykh]";

	public static final String SYS_BEGIN = "[dysys]";
	public static final String SYS_END = "[/dysys]";

	/**
	 * One or more characters other than brackets, so a block with empty content or nested brackets
	 * never matches.
	 */
	private static final String REG_NO_TAG = "[^\\[\\]]+";

	public static final Pattern ZhanjiPattern = getPatternForTags(ZHANJI_BEGIN, ZHANJI_END);
	public static final Pattern KaiheiPattern = getPatternForTags(KAIHEI_BEGIN, KAIHEI_END);
	public static final Pattern SysPattern = getPatternForTags(SYS_BEGIN, SYS_END);

	// 链接分享
	public static final Pattern ShareLinkPattern = getPatternForTags("[dysharelink]", "[/dysharelink]");
	// 新闻资讯，纯单图或者无图分享
	public static final Pattern NewsSinglePattern = getPatternForTags("[dynewssingle]", "[/dynewssingle]");
	// 新闻资讯，多图分享
	public static final Pattern NewsMultiplePattern = getPatternForTags("[dynewsmultiple]", "[/dynewsmultiple]");

	/**
	 * Escapes both square brackets so a tag is matched literally rather than as a regex character
	 * class.
	 */
	private static String convertTagToReg(String tag) {
		return tag.replace("[", "\\[").replace("]", "\\]");
	}

	private static Pattern getPatternForTags(String beginTag, String endTag) {
		return Pattern.compile(convertTagToReg(beginTag) + REG_NO_TAG + convertTagToReg(endTag));
	}

	/**
	 * Returns the zhanji regex as text, the same expression ZhanjiPattern is compiled from.
	 */
	public static String getPatternString() {
		return convertTagToReg(ZHANJI_BEGIN) + REG_NO_TAG + convertTagToReg(ZHANJI_END);
	}

	public static boolean isZhanji(String msg) {
		return ZhanjiPattern.matcher(msg).find();
	}

	public static List<MessageUtils.TaggedInfo> getZhanjiInfo(String msg) {
		Matcher m = ZhanjiPattern.matcher(msg);
		return extractTaggedInfo(msg, m, ZHANJI_BEGIN, ZHANJI_END);
	}

	public static boolean isKaihei(String msg) {
		return KaiheiPattern.matcher(msg).find();
	}

	public static List<MessageUtils.TaggedInfo> getKaiheiInfo(String msg) {
		Matcher m = KaiheiPattern.matcher(msg);
		return extractTaggedInfo(msg, m, KAIHEI_BEGIN, KAIHEI_END);
	}

	public static boolean isSystemMsg(String msg) {
		return SysPattern.matcher(msg).find();
	}
	
	public static boolean isShareLink(String msg){
	    return ShareLinkPattern.matcher(msg).find();
	}
	
	public static boolean isNewsSingle(String msg){
	    return NewsSinglePattern.matcher(msg).find();
	}
	
	public static boolean isNewsMultiple(String msg){
	    return NewsMultiplePattern.matcher(msg).find();
	}

	public static List<MessageUtils.TaggedInfo> getSystemInfo(String msg) {
		Matcher m = SysPattern.matcher(msg);
		return extractTaggedInfo(msg, m, SYS_BEGIN, SYS_END);
	}

	/**
	 * Walks all non-overlapping matches from the start of the matcher; each entry keeps the
	 * match's start and end, which include the tags, plus the inner text. Returns an empty list
	 * when nothing matches.
	 */
	private static List<MessageUtils.TaggedInfo> extractTaggedInfo(String message, Matcher m, String begin, String end) {
		List<MessageUtils.TaggedInfo> infoList = new ArrayList<MessageUtils.TaggedInfo>();
		while (m.find()) {
			String content = getContent(message, m.start(), m.end(), begin, end);
			infoList.add(new MessageUtils.TaggedInfo(m.start(), m.end(), content));
		}
		return infoList;
	}

	/**
	 * Strips the tags by their lengths: for "[dyzj]abc[/dyzj]" at 0–16, begin length 6 and end
	 * length 7 give substring(6, 9) = "abc".
	 */
	private static String getContent(String msg, int start, int end, String beginTag, String endTag) {
		return msg.substring(beginTag.length() + start, end - endTag.length());
	}
}
