/*
 * Builds a type 0x000F request carrying a token, a device id, an app id and a 64-bit uid, written
 * in that order. Its unmarshall ignores its input.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class UnregPushApp extends Marshallable { 
	
	public byte[] tokenID;
    public byte[] deviceID;
    public int appID;
    public long uID;
    
	public UnregPushApp() {
		super.setType(0x000F);
	}
	
	public byte[] marshall() {
		marshallInit();
	    pushBytes(tokenID);
	    pushBytes(deviceID);
	    pushInt(appID);
	    pushInt64(uID);	    
		return super.marshall();
	}

	public void unmarshall(byte[] vBuffer) {
		
	}
}
