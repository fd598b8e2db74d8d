package com.duowan.lolbox.chat.richtext;

/**
 * The moment display filters (MomentRichTextViewFactory) under the name the moment and micro-video detail screens uses.
 */
public class ContentTextFilter extends MomentRichTextViewFactory {

	private static final ContentTextFilter instance = new ContentTextFilter();

	public static ContentTextFilter getInstance() {
		return instance;
	}
}
