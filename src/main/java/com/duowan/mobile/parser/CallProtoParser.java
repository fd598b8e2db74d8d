/*
 * Parses call-signalling bytes by handing them straight to CallProtoNative.nativeParse.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class CallProtoParser extends BaseNativeParser {
	@Override
	public IProto doDataParser(byte[] data) {
		return CallProtoNative.nativeParse(data);
	}
}
