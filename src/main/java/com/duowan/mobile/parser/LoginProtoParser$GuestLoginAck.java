/*
 * Guest login reply that keeps every LoginAck field and only changes the getUri tag to
 * GUEST_LOGIN_ACK.
 */
package com.duowan.mobile.parser;

/**
 * 游客登录 ack 类型
 */
public class LoginProtoParser$GuestLoginAck extends LoginProtoParser$LoginAck {
	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.GUEST_LOGIN_ACK;
	}
}
