/*
 * Holds one public-account message as plain fields with getters and setters. getId returns msgId,
 * so the message id serves as the row id. publicId is public as well as having accessors, so code
 * may read or write it directly.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

/**
 * A message a public account published to the logged-in account (BoxPublicMsgDao).
 */
public class BoxPublicMsg implements Serializable {

	private long msgId;
	private int type;
	private long yyuid;
	public long publicId;
	private String nickName;
	private String iconUrl;
	private String text;
	/**
	 * The getter and setter keep the caller's array itself, so a change to it after setExtra shows
	 * in the message.
	 */
	private byte[] extra;
	private long time;
	/**
	 * A boolean, so it starts false until set.
	 */
	private boolean notifiction;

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

	public long getYyuid() {
		return yyuid;
	}

	public void setYyuid(long yyuid) {
		this.yyuid = yyuid;
	}

	public long getPublicId() {
		return publicId;
	}

	public void setPublicId(long publicId) {
		this.publicId = publicId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isNotifiction() {
		return notifiction;
	}

	public void setNotifiction(boolean notifiction) {
		this.notifiction = notifiction;
	}

	/**
	 * The message id is the row's id.
	 */
	public long getId() {
		return msgId;
	}
}
