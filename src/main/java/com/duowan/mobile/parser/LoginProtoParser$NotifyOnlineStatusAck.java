/*
 * Message with no fields; its only content is the NOTIFY_ONLINE_STATUS_ACK type tag.
 */
package com.duowan.mobile.parser;

public class LoginProtoParser$NotifyOnlineStatusAck extends LoginProtoParser$YYLoginProto {
	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.NOTIFY_ONLINE_STATUS_ACK;
	}
}
