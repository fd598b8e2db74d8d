/*
 * Decodes a reply made of a count-prefixed list of app keys, a result code and, only when bytes
 * remain, a map from app key to an int result. Its marshall writes the list and the code but never
 * the map.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RegCaredAppRes extends Marshallable {

	public List<Integer> appKeys;
	public int resCode;
	public Map<Integer, Integer> mAppkeyResauthRes;
	
	public RegCaredAppRes() {
		appKeys = new LinkedList<Integer>();
		mAppkeyResauthRes = new TreeMap<Integer, Integer>();
	}
	public byte[] marshall() {
		marshallInit();
		pushInt(appKeys.size());
		Iterator<Integer> iter = appKeys.iterator();
		while(iter.hasNext()) {
			Integer appkey = iter.next();
			pushInt(appkey);
		}
		pushInt(resCode);
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
		int len = popInt();
		while(len-- > 0) {
			Integer appID = popInt();
			// Keys are appended without clearing, so keys from an earlier decode stay in the list.
			appKeys.add(appID);
		}
		this.resCode = popInt();
		// The map is optional in the buffer. Checking for remaining bytes lets shorter replies
		// decode, and in that case the map keeps whatever it already holds, which is the empty map
		// from the constructor on first use.
		if (this.hasRemainingBuffer()) {
			mAppkeyResauthRes = popMap(Integer.class, Integer.class);
		}
		
	}

}
