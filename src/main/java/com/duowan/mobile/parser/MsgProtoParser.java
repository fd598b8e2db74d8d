/*
 * Parses raw message bytes in native code and casts the returned object to IProto.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class MsgProtoParser extends ImProtoBaseParser {

	@Override
	public IProto doDataParser(byte[] data) {
		return (IProto) MsgProtoNative.nativeParse(data);
	}
}
