package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * State of the push channel reported by native code: 1 connected, 2 broken, 0 and 3 need a
 * reconnect.
 */
public class PushChannelState extends Marshallable {
	public int state;

	public PushChannelState() {
		super.setType(EventType.EVENT_CHANNEL_STATE);
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);
		state = super.popInt();
	}
}
