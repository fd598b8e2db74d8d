/*
 * Decodes a count-prefixed list of message-id and state-mask pairs into msgStat. Its marshall
 * writes nothing of its own.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Map;

public class PushMsgStatAck extends Marshallable {

	
	public Map<Long, Long> msgStat=new HashMap<Long, Long>();
	
	
	public PushMsgStatAck() {
		
	}
	
	public byte[] marshall() {
		marshallInit();
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
		int len = this.popInt();
		while (len-- > 0) {
			Long msgID = this.popInt64();
			Long stateMask = this.popInt64();
			// The map is not cleared, so a repeated id overwrites the earlier value and entries
			// from an earlier decode remain.
			msgStat.put(msgID, stateMask);
		}		
	}
	
}
