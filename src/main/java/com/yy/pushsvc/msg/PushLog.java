/*
 * Message whose only field is raw log bytes, while eventType exposes the type stored by the base
 * class.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushLog extends Marshallable {
	public byte[] log;

	public int eventType() {
		return getType();
	}
	public PushLog() {
		super();
	}

	@Override
	public byte[] marshall() {
		super.marshallInit();
		super.pushBytes(log);
		return super.marshall();
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		log = super.popBytes();
	}

}
