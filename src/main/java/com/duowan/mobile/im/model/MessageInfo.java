package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.model.LoginInfo;

/**
 * One message of a one-to-one IM conversation as the message store keeps it: its id (the
 * server's, unique between the two users), the sender's and the receiver's uid, its text, its
 * send time in seconds and its state (1 read; a higher state replaces a lower one).
 */
public class MessageInfo {

	@DBColumn(indices = {}, primaryKey = false, indexed = true)
	public int msgId;
	@DBColumn(indices = {}, primaryKey = false, indexed = true)
	public int fromUid;
	@DBColumn(indices = {}, primaryKey = false, indexed = true)
	public int toUid;
	@DBColumn(indices = {}, primaryKey = false, indexed = false)
	public String text;
	@DBColumn(indices = {}, primaryKey = false, indexed = false)
	public int timeStamp;
	@DBColumn(indices = {}, primaryKey = false, indexed = false)
	public int state;

	public int getMsgId() {
		return msgId;
	}

	public int getFromUid() {
		return fromUid;
	}

	public int getToUid() {
		return toUid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** True for a message the logged-in user sent. */
	public boolean isOutgoing() {
		return fromUid == LoginInfo.getInstance().getUid();
	}
}
