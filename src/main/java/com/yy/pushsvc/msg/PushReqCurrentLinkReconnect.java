package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Asks native code to reconnect the link to the current access point; no fields.
 */
public class PushReqCurrentLinkReconnect extends Marshallable {

	public PushReqCurrentLinkReconnect() {
		super.setType(EventType.EVENT_CURRENT_LINK_RECONNECT);
	}

	@Override
	public byte[] marshall() {
		marshallInit();
		return super.marshall();
	}
}
