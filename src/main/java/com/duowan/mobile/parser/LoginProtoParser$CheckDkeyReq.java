/*
 * Login message carrying a uid and a task id, tagged CHECK_DKEY_REQ by getUri.
 */
package com.duowan.mobile.parser;

public class LoginProtoParser$CheckDkeyReq extends LoginProtoParser$YYLoginProto {
	public Integer uid;
	public Integer task_id;

	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.CHECK_DKEY_REQ;
	}
}
