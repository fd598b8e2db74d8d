/*
 * Decodes the reply to a fetch: a count of messages, each read into a PushMessage, followed by
 * mRemainer, maxBroadId and the group id.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public class FetchPushMsgRes extends Marshallable {
	
	private List<PushMessage> extInfo = new LinkedList<PushMessage>();
	public boolean mRemainer;
	public long maxBroadId;
	public int mGroupID;
	

	@Override
	public byte[] marshall() {
		marshallInit();
		
		return super.marshall();
	}
	
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		extInfo.clear();
		int len = super.popInt();
		// Each entry is read as appKey int, uid int64, msgID int64, msgType int, then body bytes.
		// A count of 0 or below reads no entries.
		while(len-- > 0) {
			PushMessage inf = new PushMessage();
			inf.appKey = super.popInt();
			inf.uid = super.popInt64();
			inf.msgID = super.popInt64();
			inf.msgType = super.popInt();
			inf.msgBody = super.popBytes();
			extInfo.add(inf);
		}

		mRemainer = super.popBool();
		maxBroadId = super.popInt64();
		mGroupID =  super.popInt();
	}
	
	/**
	 * Returns the internal list itself, so a later unmarshall clears the list that callers are
	 * holding.
	 */
	public List<PushMessage> getMsgs() {
		return extInfo;
	}
}
