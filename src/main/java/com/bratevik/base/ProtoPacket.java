package com.bratevik.base;

/**
 * A packet of the protocol SDK: the packer's fields, marshalled or read in the order of its class.
 */
public class ProtoPacket extends Marshallable {

	/**
	 * Reads the packet header in front of the fields: the length (uint32), the URI (uint32) and
	 * the result code (uint16).
	 */
	public void parseHeader() {
		popInt();
		popInt();
		popShort();
	}
}
