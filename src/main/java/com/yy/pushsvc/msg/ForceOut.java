/*
 * Carries a reason as bytes plus a reason code, and both marshall and unmarshall use the same
 * order: bytes, then int.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class ForceOut extends Marshallable {
	byte[] reasonMsg;
	int reasonCode;

	public ForceOut() {
	}

	@Override
	public byte[] marshall() {
		marshallInit();
		
		super.pushBytes(reasonMsg);
		super.pushInt(reasonCode);
		
		return super.marshall();
	}
	
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		reasonMsg = super.popBytes();
		reasonCode = super.popInt();
	}
}
