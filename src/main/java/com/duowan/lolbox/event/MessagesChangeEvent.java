package com.duowan.lolbox.event;

import com.duowan.imbox.message.ConversationType;

/**
 * The recent messages of a conversation type changed (ConversationModel).
 */
public class MessagesChangeEvent {

	private ConversationType type;

	public MessagesChangeEvent(ConversationType type) {
		this.type = type;
	}

	public ConversationType getType() {
		return type;
	}
}
