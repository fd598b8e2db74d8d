/*
 * Reply message tagged SET_MY_STATE_ACK, holding only the decoded result of the set-state request.
 */
package com.duowan.mobile.parser;

public class LoginProtoParser$SetMyStateAck extends LoginProtoParser$YYLoginProto {
	public LoginProtoParser$SetMyStateAck$Result result;

	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.SET_MY_STATE_ACK;
	}
}
