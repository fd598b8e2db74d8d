package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * Tells native code the network state, as the ordinal of NetUtil's network state.
 */
public class PushReqNetworkChanged extends Marshallable {
	public int mNetStatus;

	public PushReqNetworkChanged() {
		super.setType(EventType.EVENT_NETWORK_CHANGE);
	}

	@Override
	public byte[] marshall() {
		marshallInit();
		super.pushInt(mNetStatus);
		return super.marshall();
	}
}
