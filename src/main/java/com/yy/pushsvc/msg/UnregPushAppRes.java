/*
 * Decodes a reply of app id, 64-bit uid and then result code. The reads must follow exactly that
 * order.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class UnregPushAppRes extends Marshallable {

	public int resCode;
	public int appID;
	public long uID;
	
	public void unmarshall(byte[] vBuffer) {
		super.unmarshall(vBuffer);
		this.appID = popInt();
		this.uID = popInt64();
		this.resCode = popInt();
	}

}
