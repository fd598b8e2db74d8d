package com.duowan.lolbox.groupim;

import com.duowan.imbox.db.GroupMessage;
import com.duowan.mobile.model.LoginInfo;

/**
 * One message of a group chat: its id (the IM store's row id, 0 while a message sent from this
 * phone is not stored yet), the group, the sender, its text, its send time in seconds and its
 * state (0 sending, 1 sent or read, 3 failed).
 */
public class GroupMessageInfo {

	public long msgId;
	public long requestId;
	public long groupId;
	public long fromUid;
	public String text;
	public long timestamp;
	public int state;

	GroupMessageInfo(long groupId, long fromUid, String text) {
		this.groupId = groupId;
		this.fromUid = fromUid;
		this.text = text;
		this.timestamp = System.currentTimeMillis() / 1000;
	}

	GroupMessageInfo(GroupMessage message) {
		this(message.getGroupId(), message.getSenderId(), message.getContent());
		this.msgId = message.getId();
		this.requestId = message.getRequestId() == null ? 0 : message.getRequestId();
		this.timestamp = message.getTime() / 1000;
		this.state = message.getState();
	}

	public boolean isSelf() {
		return fromUid == LoginInfo.getInstance().getUid();
	}

	public void setState(int state) {
		this.state = state;
	}
}
