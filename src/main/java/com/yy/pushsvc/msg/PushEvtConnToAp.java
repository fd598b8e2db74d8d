package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Native event: the link is connecting to the access point at this address.
 */
public class PushEvtConnToAp extends Marshallable {
	public String mApIp;
	public int mPort;

	public PushEvtConnToAp() {
		super.setType(EventType.EVENT_CONN_TO_AP);
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);
		mApIp = super.popString16UTF8();
		mPort = super.popInt();
	}
}
