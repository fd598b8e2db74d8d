package com.duowan.lolbox.entity;

import com.duowan.imbox.db.RecentMessage;

/**
 * A conversation's recent message as the tool tab reads it, with its unread count.
 */
public class RecentItem extends RecentMessage {

	public String getMessage() {
		return getContent();
	}

	/**
	 * Unread messages, 0 when none were counted.
	 */
	@Override
	public Integer getUnreadCount() {
		Integer count = super.getUnreadCount();
		return count == null ? 0 : count;
	}

	public Integer getYyuid2() {
		Long target = getTargetId();
		return target == null ? null : target.intValue();
	}

	public void setYyuid2(Integer yyuid2) {
		setTargetId(yyuid2 == null ? null : yyuid2.longValue());
	}
}
