/*
 * Login event message tagged LOGIN_EVENT, pairing an outcome value with a kick_note string.
 */
package com.duowan.mobile.parser;

/**
 * 登录事件 类型
 */
public class LoginProtoParser$LoginEvent extends LoginProtoParser$YYLoginProto {
	public LoginProtoParser$LoginAckResult event;
	public String kick_note;

	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.LOGIN_EVENT;
	}
}
