/*
 * Builds an outgoing message of type 0x11 that carries a token and a map from message id to a
 * 64-bit value. Its unmarshall reads only what the base class handles.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PushMsgStat extends Marshallable{

	public byte[] token;
	public Map<Long, Long> msgStat=new HashMap<Long, Long>();
	
	
	public PushMsgStat() {
		super.setType(0x11);
	}
	
	public byte[] marshall() {
		marshallInit();
		pushBytes(token);
		// The entry count goes before the pairs so a reader knows how many key/value int64 pairs
		// follow. HashMap iteration gives the pairs no fixed order.
		pushInt(msgStat.size());
		Set<Map.Entry<Long, Long>> entries = msgStat.entrySet();
		Iterator<Map.Entry<Long, Long>> iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, Long> e = iter.next();
			pushInt64(e.getKey());
			pushInt64(e.getValue());
		}
		
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
	}
	
}
