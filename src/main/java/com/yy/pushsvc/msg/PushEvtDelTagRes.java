/*
 * Decodes the result of removing a tag: an app id followed by a result code, both ints.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class  PushEvtDelTagRes extends Marshallable {
	public int mAppID;
	public int mResCode;
	public  PushEvtDelTagRes() {
	}

	@Override
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		mAppID = super.popInt();
		mResCode = super.popInt();
	}

}
