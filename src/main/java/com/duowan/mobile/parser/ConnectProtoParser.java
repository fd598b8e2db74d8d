/*
 * Parser that hands raw bytes to ConnectProtoNative.nativeParse and returns its IProto result as
 * is.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class ConnectProtoParser extends BaseNativeParser {

	@Override
	public IProto doDataParser(byte[] bs) {
		return ConnectProtoNative.nativeParse(bs);
	}
}
