package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Pong from the access point: the server time in milliseconds and the measured round trip.
 */
public class APPong extends Marshallable {
	public long mSrvTime;
	public long mRTT;

	public APPong() {
		super.setType(EventType.EVENT_PONG);
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);
		mSrvTime = super.popInt64();
		mRTT = super.popInt64();
	}
}
