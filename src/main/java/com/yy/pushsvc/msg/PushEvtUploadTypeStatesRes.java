/*
 * Decodes a reply that holds a single int64 value, mKey.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushEvtUploadTypeStatesRes extends Marshallable {
	public long mKey;
	
	public PushEvtUploadTypeStatesRes(){
		
	}
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);
		mKey=super.popInt64();
	}
}
