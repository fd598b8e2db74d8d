/*
 * Decodes the result of setting a tag: an app id followed by a result code, both ints.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class  PushEvtSetTagRes extends Marshallable {
	public int mAppID;
	public int mResCode;
	public  PushEvtSetTagRes() {
	}

	@Override
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		mAppID = super.popInt();
		mResCode = super.popInt();
	}

}
