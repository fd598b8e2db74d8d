package com.duowan.lolbox.chat;

import com.duowan.lolbox.chat.richtext.RichTextFilterFactory;

import java.util.HashMap;

/**
 * A tap on a span of a chat message counts as a tap on the message list: the keyboard closes.
 */
class RichTextClickHandler implements RichTextFilterFactory.IRichTextFilterListener {
	private final BaseChatActivity activity;

	RichTextClickHandler(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSpanClicked(Object span, HashMap<String, Object> info) {
		activity.onClick(activity.listView);
	}
}
