package com.duowan.lolbox.chat.richtext;

/**
 * The chat input's filters (ImRichTextEditFactory) under the name the chat screens use.
 */
public class RichTextFilters extends ImRichTextEditFactory {

	private static final RichTextFilters instance = new RichTextFilters();

	public static RichTextFilters getInstance() {
		return instance;
	}
}
