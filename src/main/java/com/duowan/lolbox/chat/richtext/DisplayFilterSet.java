package com.duowan.lolbox.chat.richtext;

/**
 * The moment display filters (MomentRichTextViewFactory) under the name the comment list uses.
 */
public class DisplayFilterSet extends MomentRichTextViewFactory {

	private static final DisplayFilterSet instance = new DisplayFilterSet();

	public static DisplayFilterSet getInstance() {
		return instance;
	}
}
