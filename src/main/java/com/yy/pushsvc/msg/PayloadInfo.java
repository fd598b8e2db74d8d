/*
 * Decodes a message id and payload bytes, which stay -1 and null until unmarshall runs.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PayloadInfo extends Marshallable {
	public long mMsgID = -1;
	public byte[] mPayload = null;

	public PayloadInfo() {
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		mMsgID = super.popInt64();
		mPayload = super.popBytes();
	}

}
