/*
 * Holds one system message as plain fields with getters and setters and no other logic. Every
 * number starts at 0, so unlike BoxGroup and BoxUser it has no -1 unset mark. The in and out
 * states are kept apart, so one message can stand differently for its sender and its receiver.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

/**
 * A system message between two accounts (BoxSysMsgDao), with its receive and send states and how often it was sent.
 */
public class BoxSysMsg implements Serializable {

	private long msgId;
	private int type;
	private long fromUid;
	private long toUid;
	private int inState;
	private int outState;
	private long time;
	private String text;
	/**
	 * The getter and setter keep the caller's array itself; nothing here copies it.
	 */
	private byte[] extra;
	/**
	 * Starts at 0; nothing in this class raises it, callers set it.
	 */
	private int sendCount;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFromUid() {
		return fromUid;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public long getToUid() {
		return toUid;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	public int getInState() {
		return inState;
	}

	public void setInState(int inState) {
		this.inState = inState;
	}

	public int getOutState() {
		return outState;
	}

	public void setOutState(int outState) {
		this.outState = outState;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public byte[] getExtra() {
		return extra;
	}

	public void setExtra(byte[] extra) {
		this.extra = extra;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
}
