package com.duowan.lolbox.chat.richtext;

/**
 * The moment edit filters (MomentRichEditViewFactory) under the name the comment input uses.
 */
public class InputTextFilter extends MomentRichEditViewFactory {

	private static final InputTextFilter instance = new InputTextFilter();

	public static InputTextFilter getInstance() {
		return instance;
	}
}
