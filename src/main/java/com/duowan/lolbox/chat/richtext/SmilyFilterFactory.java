package com.duowan.lolbox.chat.richtext;

/**
 * The moment edit filters (MomentRichEditViewFactory) under the name the moment post screen uses.
 */
public class SmilyFilterFactory extends MomentRichEditViewFactory {

	private static final SmilyFilterFactory instance = new SmilyFilterFactory();

	public static SmilyFilterFactory create() {
		return instance;
	}
}
