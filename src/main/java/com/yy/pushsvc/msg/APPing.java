package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Ping to the access point; it carries no fields.
 */
public class APPing extends Marshallable {

	public APPing() {
		super.setType(EventType.EVENT_PING);
	}

	@Override
	public byte[] marshall() {
		marshallInit();
		return super.marshall();
	}

	// a ping received back carries nothing to read
	public void unmarshall(byte[] buf) {
	}
}
