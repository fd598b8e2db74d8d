package com.im.protobase;

/**
 * An event from the IM SDK: its module and event type, and its fields read by unmarshall().
 */
public class ProtoEvent extends ProtoPacket {

	public int modType() {
		return 10001;
	}

	public int eventType() {
		return -1;
	}
}
