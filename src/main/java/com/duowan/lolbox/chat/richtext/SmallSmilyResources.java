package com.duowan.lolbox.chat.richtext;

/**
 * The moment display filters (MomentRichTextViewFactory) under the name the news post screen uses.
 */
public class SmallSmilyResources extends MomentRichTextViewFactory {

	private static final SmallSmilyResources instance = new SmallSmilyResources();

	public static SmallSmilyResources getInstance() {
		return instance;
	}
}
