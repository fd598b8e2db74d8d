/*
 * Request to fetch push messages, carrying a count limit, maxBroadId, a group id and server
 * context bytes.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class FetchPushMsg extends Marshallable {

	public static int FETCH_PUSH_MSG_LIMIT_BUFFER = 20;
	public int maxMsgLimit;
	public long maxBroadId; // 本地最大 Key Id
	public int mGroupID;
	public byte[] mServContext;

	public FetchPushMsg() {
		super.setType(EventType.EVENT_FETCH_PUSH_MSG);
	}

	/**
	 * The fields are written as int, int64, int, then bytes. unmarshall reads the same four fields
	 * in the same order, so the two methods must change together.
	 */
	@Override
	public byte[] marshall() {
		marshallInit();

		super.pushInt(maxMsgLimit);
		super.pushInt64(maxBroadId);
		super.pushInt(mGroupID);
		super.pushBytes(mServContext);

		return super.marshall();
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		maxMsgLimit = super.popInt();
		maxBroadId = super.popInt64();
		mGroupID = super.popInt();
		mServContext = super.popBytes();
	}
}
