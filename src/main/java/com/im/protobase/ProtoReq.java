package com.im.protobase;

/**
 * A request to the IM SDK: its module and request type, and its fields packed by marshall().
 * Module 10001 and request -1, the defaults, are never sent.
 */
public class ProtoReq extends ProtoPacket {

	public int modType() {
		return 10001;
	}

	public int reqType() {
		return -1;
	}
}
