/*
 * Builds a type 0x0B request with a count-prefixed list of app keys followed by a map from app key
 * to ticket bytes. Its unmarshall ignores its input.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RegCaredApp extends Marshallable{
	public List<Integer> appKeys;
	public Map<Integer, byte[]> appkeyTicket;
	
	public RegCaredApp() {
		appKeys = new LinkedList<Integer>();
		// A TreeMap, so tickets are marshalled in ascending app-key order.
		appkeyTicket = new TreeMap<Integer, byte[]>();
		setType(0x0B);
	}
	
	public void unmarshall(byte[] vBuffer) {
		
	}
	
	public byte[] marshall() {
		marshallInit();
		pushInt(appKeys.size());
		// The count is written before the keys so a reader knows how many ints follow.
		for(int i=0; i<appKeys.size(); i++) {
			pushInt(appKeys.get(i));
		}
		pushMap(appkeyTicket, byte[].class);
		return super.marshall();
	}

}
