/*
 * Type tags each login message returns from getUri. INVALID_PROTOCOL_VALUE is the base class
 * default.
 */
package com.duowan.mobile.parser;

public enum LoginProtoParser$YYLoginProto$Type {
	INVALID_PROTOCOL_VALUE,
	LOGIN_ACK,
	GUEST_LOGIN_ACK,
	LOGIN_EVENT,
	SET_MY_STATE_ACK,
	NOTIFY_ONLINE_STATUS_ACK,
	IMAGE_CODE_REQ,
	CHECK_DKEY_REQ
}
