/*
 * Writes and reads a count, a status, a group id and a byte context in one fixed order. The two
 * methods must stay in step, because each side pops exactly what the other pushes.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushNotification extends Marshallable {
	public int msgCount;
	public int mStatus;
	public int mGroupID;
	public byte[] mServContext;
	
	public byte[] marshall() {
		marshallInit();
		pushInt(msgCount);
		pushInt(mStatus);
		pushInt(mGroupID);
		pushBytes(mServContext);
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
		msgCount = popInt();
		mStatus = popInt();
		mGroupID = popInt();
		mServContext = popBytes();
	}

}
