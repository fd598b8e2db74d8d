/*
 * Parser that passes raw login bytes to LoginProto's native parse and returns the message it
 * builds.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class LoginProtoParser extends BaseNativeParser {

	@Override
	public IProto doDataParser(byte[] data) {
		return LoginProto.nativeParse(data);
	}
}
