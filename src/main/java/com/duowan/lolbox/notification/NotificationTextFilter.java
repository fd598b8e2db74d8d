/*
 * Replaces tagged segments in notification text with short bracketed labels. Each pattern is an
 * escaped begin tag, then one or more characters that are not brackets, then an escaped end tag.
 */
package com.duowan.lolbox.notification;

public class NotificationTextFilter {

	public final static String KAIHEI_BEGIN = "[dykh]";
	public final static String KAIHEI_END = "[/dykh]";
	public final static String ZHANJI_BEGIN = "[dyzj]";
	public final static String ZHANJI_END = "[/dyzj]";
	private final static String IMAGE_BEGIN = "[dyimg]";
	private final static String IMAGE_END = "[/dyimg]";
	private final static String VOICE_BEGIN = "[dyimg][dysnd]";
	private final static String VOICE_END = "[/dysnd][/dyimg]";
	private final static String REG_NO_TAG = "[^\\[\\]]+";

	public final static String ZhanjiPattern = getPatternString(ZHANJI_BEGIN, ZHANJI_END);
	public final static String ImagePattern = getPatternString(IMAGE_BEGIN, IMAGE_END);
	public final static String VoicePattern = getPatternString(VOICE_BEGIN, VOICE_END); 
	public final static String KaiheiPattern = getPatternString(KAIHEI_BEGIN, KAIHEI_END); 

	public static String getPatternString(String beginTag, String endTag) {
		return convertTagToReg(beginTag) + REG_NO_TAG
				+ convertTagToReg(endTag);
	}

	public static String filter(String text) {
		// "[dyimg]abc[/dyimg]" becomes "[图片]". A voice segment "[dyimg][dysnd]x[/dysnd][/dyimg]"
		// is left by the image pattern, because a bracket follows its first tag, and becomes
		// "[语音]" in the next step. Empty content matches nothing.
		return text.replaceAll(ZhanjiPattern, "[战绩]")
				.replaceAll(ImagePattern, "[图片]")
				.replaceAll(VoicePattern, "[语音]")
				.replaceAll(KaiheiPattern, "[开黑]");
	}
	
	private static String convertTagToReg(String tag) {
		return tag.replace("[", "\\[").replace("]", "\\]");
	}
}
