package com.duowan.lolbox.chat.richtext;

/**
 * The moment display filters (MomentRichTextViewFactory) under the name the friend profile screen
 * uses for its latest moment's smilies.
 */
public class SmilyIconProvider extends MomentRichTextViewFactory {

	private static final SmilyIconProvider instance = new SmilyIconProvider();

	public static SmilyIconProvider getInstance() {
		return instance;
	}
}
