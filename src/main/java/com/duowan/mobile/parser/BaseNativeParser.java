package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

/**
 * Parsers turn a raw packet into an IProto.
 */
public abstract class BaseNativeParser {
	public abstract IProto doDataParser(byte[] data);
}
