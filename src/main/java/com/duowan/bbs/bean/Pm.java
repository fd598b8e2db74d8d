/*
 * Holds one private message. Its id lives in the inherited entityId field, so getMessageId and
 * setPmId read and write the same value. The other fields are plain properties; sendPm reads the
 * recipient id and name, the subject and the message from it.
 */
package com.duowan.bbs.bean;

/**
 * One private message: who wrote it to whom, its text and time, and whether it is unread.
 */
public class Pm extends Entity {
	private String subject;
	private String message;
	private int msgToId;
	private int msgFromId;
	private String msgFrom;
	private String msgTo;
	private String dateline;
	private boolean isNew;

	/**
	 * Reads the entityId inherited from Entity, the same field setPmId writes, although the two
	 * names differ.
	 */
	public final int getMessageId() {
		return entityId;
	}

	public final void setPmId(int pmId) {
		entityId = pmId;
	}

	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final int getMsgToId() {
		return msgToId;
	}

	public final void setMsgToId(int msgToId) {
		this.msgToId = msgToId;
	}

	public final int getMsgFromId() {
		return msgFromId;
	}

	public final void setMsgFromId(int msgFromId) {
		this.msgFromId = msgFromId;
	}

	public final String getMsgFrom() {
		return msgFrom;
	}

	public final void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public final String getMsgTo() {
		return msgTo;
	}

	public final void setMsgTo(String msgTo) {
		this.msgTo = msgTo;
	}

	public final String getDateline() {
		return dateline;
	}

	public final void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public final boolean isNew() {
		return isNew;
	}

	public final void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
