/*
 * One fetched push message made of app key, uid, message id, type and body bytes, along with
 * constants for message types and delivery state flags.
 */
package com.yy.pushsvc.msg;

public class PushMessage {
	public static final int PUSH_IM_MSG = 0;
	public static final int PUSH_NORMAL_MSG = 1;
	public static final int PUSH_NOTIFICATION_ONLY = 100; // 仅通知类型
	public static final int PUSH_NOTIFICATION_OPEN_URL = 101; // 通知类型后，打开链接
	public static final int PUSH_NOTIFICATION_OPEN_APP = 102; // 通知类型后，启动应用
	public static final int PUSH_NOTIFICATION_OPEN_ACTIVITY = 103; // 通知类型后，启动组件
	public static final int PUSH_GET_LOG = 10000; // 需要立即主动上传日志
	// 消息状态
	public static final long MSG_STATE_SERVICE_RECEIVED = 1;// 服务器已收到
	/**
	 * The state flags are separate bits that can be ORed together. A message received by both the
	 * service and the app has state 3, and if it has also been opened the state is 7.
	 */
	public static final long MSG_STATE_APP_RECEIVED = (1 << 1);// App已收到
	public static final long MSG_STATE_OPENED = (1 << 2); // 消息已打开

	public int appKey;
	public long uid;
	public long msgID;
	public int msgType;
	public byte[] msgBody;
}
