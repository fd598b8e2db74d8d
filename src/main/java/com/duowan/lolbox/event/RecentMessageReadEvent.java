/*
 * Identifies a conversation by its type and target id. Both are set at construction and exposed
 * only through getters, so the event is read-only afterwards.
 */
package com.duowan.lolbox.event;

import com.duowan.imbox.message.ConversationType;

public class RecentMessageReadEvent {
	
	private ConversationType type;
	private long targetId;
	
	public RecentMessageReadEvent(ConversationType type, long targetId) {
		this.type = type;
		this.targetId = targetId;
	}
	
	public ConversationType getType() {
		return type;
	}

	public long getTargetId() {
		return targetId;
	}

}
