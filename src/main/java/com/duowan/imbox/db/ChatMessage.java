package com.duowan.imbox.db;

/**
 * @brief 消息接口
 * 会话消息，与其建立绑定的消息需要实现该接口
 */
public interface ChatMessage {
	
	/** 消息方向 = 进 */
	public final static int DIRECTION_IN = 0;
	/** 消息方向 = 出 */
	public final static int DIRECTION_OUT = 1;
	
	/** 消息状态 = 准备发送 */
	public final static int STATE_PENDING_SEND = 0;
	/** 消息状态 = 已发送 */
	public final static int STATE_SENDED = 1;
	/** 消息状态 = 发送失败 */
	public final static int STATE_SEND_FAIL = 3;
	/** 消息状态 = 已到达 */
	public final static int STATE_ARRIVED = 2;
	/** 消息状态 = 已接收 */
	public final static int STATE_RECEIVED = 4;
	/** 消息状态 = 已读 */
	public final static int STATE_READED = 5;
	
	/**
	 * Conversation kinds. A single chat is 0, a group is 1, and public and room channels are 2 and
	 * 3.
	 */
	public final static int CHAT_TYPE_SINGLE = 0;
	public final static int CHAT_TYPE_GROUP = 1;
	public final static int CHAT_TYPE_PUBLIC = 2;//公聊频道
	public final static int CHAT_TYPE_ROOM = 3;//房间频道

}
