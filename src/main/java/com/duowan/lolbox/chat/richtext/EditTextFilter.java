package com.duowan.lolbox.chat.richtext;

/**
 * The moment edit filters (MomentRichEditViewFactory) under the name the micro-video comment input uses.
 */
public class EditTextFilter extends MomentRichEditViewFactory {

	private static final EditTextFilter instance = new EditTextFilter();

	public static EditTextFilter getInstance() {
		return instance;
	}
}
