package com.bratevik.base;

import java.nio.ByteOrder;

/**
 * A request to the protocol SDK: its module and request type, and its fields packed by
 * marshall(). Module 10001 and request -1, the defaults, are never sent.
 */
public class ProtoReq extends ProtoPacket {

	public int modType() {
		return 10001;
	}

	public int reqType() {
		return -1;
	}

	/**
	 * Marshalls into the given buffer's storage instead of a buffer of its own.
	 */
	public byte[] HPmarshall(MshBuffer buffer) {
		mBuffer = buffer.getBuffer();
		mBuffer.order(ByteOrder.LITTLE_ENDIAN);
		return marshall();
	}
}
