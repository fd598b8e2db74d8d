package com.duowan.lolbox.chat.richtext;

/**
 * The moment display filters (MomentRichTextViewFactory) under the name the profile screen uses.
 */
public class RichTextFilter extends MomentRichTextViewFactory {

	private static final RichTextFilter instance = new RichTextFilter();

	public static RichTextFilter getInstance() {
		return instance;
	}
}
