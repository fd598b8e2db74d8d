/*
 * Decodes a count-prefixed batch of pushed messages followed by a trailing 64-bit broadcast id.
 * Its marshall writes no fields of its own.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;

public class PushMsgDirect extends Marshallable {

	public List<PushMessage> msgList;
	public long maxBroadId;
	public PushMsgDirect() {
		msgList = new LinkedList<PushMessage>();
	}	
	
	public byte[] marshall() {
		marshallInit();
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
		// Clearing first lets one instance decode several buffers without keeping messages from an
		// earlier one.
		msgList.clear();
		int size = popInt();
		while (size-- > 0) {
			PushMessage msg = new PushMessage();
			msg.appKey = popInt();
			msg.uid = popInt64();
			msg.msgID = popInt64();
			msg.msgType = popInt();
			msg.msgBody = popBytes();
			msgList.add(msg);
		}
		// This is read after the list, so it is only correct when the count matches the messages
		// that are actually in the buffer.
		this.maxBroadId = popInt64();
	}
}
