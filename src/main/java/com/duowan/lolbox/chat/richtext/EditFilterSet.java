package com.duowan.lolbox.chat.richtext;

/**
 * The moment edit filters (MomentRichEditViewFactory) under the name the interview post screen uses.
 */
public class EditFilterSet extends MomentRichEditViewFactory {

	private static final EditFilterSet instance = new EditFilterSet();

	public static EditFilterSet getInstance() {
		return instance;
	}
}
