/*
 * Base of all login messages. A subclass that does not override getUri reports
 * INVALID_PROTOCOL_VALUE.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class LoginProtoParser$YYLoginProto implements IProto {
	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.INVALID_PROTOCOL_VALUE;
	}
}
