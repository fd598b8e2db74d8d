package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Native event: a relogin failed; it carries no fields.
 */
public class PushEvtReloginFailed extends Marshallable {

	public PushEvtReloginFailed() {
		super.setType(EventType.EVENT_RELOGIN_FAILED);
	}

	public void unmarshall(byte[] buf) {
	}
}
