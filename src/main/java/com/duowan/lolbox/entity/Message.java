/*
 * Holds one chat message: its id, type, direction, sender and receiver ids, time, raw body and
 * delivery state, with a getter and setter for each. The FIELD_ constants give a name for each
 * stored field, matching the field names. The direction value chooses which state field applies:
 * inState for incoming messages and outState for outgoing ones.
 */
package com.duowan.lolbox.entity;

import java.io.Serializable;

public class Message implements Serializable{
	public static final String FIELD_MSG_ID = "msgId";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_IN_OUT = "inOut";
	public static final String FIELD_YYUID1 = "yyuid1";
	public static final String FIELD_YYUID2 = "yyuid2";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_BODY = "body";
	public static final String FIELD_IN_STATE = "inState";
	public static final String FIELD_OUT_STATE = "outState";
	public static final String FIELD_RETRY_COUNT = "retryCount";

	/**
	 * Values for inOut.
	 */
	public static final short DIR_IN = 0; // in
	public static final short DIR_OUT = 1; // out

	/**
	 * IN_ and OUT_ constants share the numbers 0 and 1, so a state value only makes sense together
	 * with inOut.
	 */
	public static final short IN_UNREAD = 0; // in消息未读
	public static final short IN_READED = 1; // in消息已读

	public static final short OUT_UNARRIVE = 0;// 消息未到达
	public static final short OUT_ARRIVED = 1;// 消息已到达
	public static final short OUT_READED = 2;// 消息已读

	/**
	 * Values for type.
	 */
	public static final int TYPE_ADD_FRIEND = 0;// 加好友
	public static final int TYPE_PASS_FRIEND = 1;// 好友同意
	public static final int TYPE_GROUP_CHAT = 3;// 组聊消息类型定义

	private long msgId; // 消息id
	private int type; // 消息类型
	private short inOut; // 消息方向 - in/out
	private long yyuid1; // 发消息的人 im id
	private long yyuid2; // 收消息的人 im id
	private int time; // 消息时间
	private byte[] body; // 正文
	/**
	 * A new Message starts with an unread incoming state, an arrived outgoing state and a retry
	 * count of two.
	 */
	private short inState = IN_UNREAD; // in消息状态
	private short outState = OUT_ARRIVED; // out消息状态
	private int retryCount = 2; // 重试次数

	public Message() {

	}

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

	public short getInOut() {
		return inOut;
	}

	public void setInOut(short inOut) {
		this.inOut = inOut;
	}

	public long getYyuid1() {
		return yyuid1;
	}

	public void setYyuid1(long yyuid1) {
		this.yyuid1 = yyuid1;
	}

	public long getYyuid2() {
		return yyuid2;
	}

	public void setYyuid2(long yyuid2) {
		this.yyuid2 = yyuid2;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public short getInState() {
		return inState;
	}

	public void setInState(short inState) {
		this.inState = inState;
	}

	public short getOutState() {
		return outState;
	}

	public void setOutState(short outState) {
		this.outState = outState;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Lists every field except body, so message contents do not appear in the string.
	 */
	@Override
	public String toString() {
		return "msgId:" + this.getMsgId() + " type:" + this.getType()
				+ " inOut:" + this.getInOut() + " yyuid1:" + this.getYyuid1()
				+ " yyuid2:" + this.getYyuid2() + " time:" + this.getTime()
				+ " inState:" + this.getInState() + " outState:"
				+ this.getOutState() + " retryCount:"+this.getRetryCount();
	}
}
