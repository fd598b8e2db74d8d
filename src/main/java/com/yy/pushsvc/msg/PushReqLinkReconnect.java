package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Asks native code to reconnect the link to another access point; no fields.
 */
public class PushReqLinkReconnect extends Marshallable {

	public PushReqLinkReconnect() {
		super.setType(EventType.EVENT_LINK_RECONNECT);
	}

	@Override
	public byte[] marshall() {
		marshallInit();
		return super.marshall();
	}
}
