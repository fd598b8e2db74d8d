/*
 * Login reply holding the device id, token id, verify and context as byte arrays, plus a result
 * code, a failure code and a failure message.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushLoginRes extends Marshallable {
	/**
	 * The expected resCode values are 0 for success and 1 for failure.
	 */
	public static int RES_CODE_SUCCESS = 0;
	public static int RES_CODE_FAILURE = 1;

	public byte[] deviceID;
	public byte[] tokenID;
	public byte[] verify;
	public byte[] context;
	public int resCode;
	public int failCode;
	public byte[] failMsg;

	public PushLoginRes() {

	}

	@Override
	public  byte[] marshall() {
		marshallInit();
		
		super.pushBytes(deviceID);
		super.pushBytes(tokenID);
		super.pushBytes(verify);
		super.pushBytes(context);
		super.pushInt(resCode);
		super.pushInt(failCode);
		super.pushBytes(failMsg);

		return super.marshall();
	}

	/**
	 * Reads the same seven fields in the same order that marshall writes them.
	 */
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		deviceID = super.popBytes();
		tokenID = super.popBytes();
		verify = super.popBytes();
		context = super.popBytes();
		resCode = super.popInt();
		failCode = super.popInt();
		failMsg = super.popBytes();
	}
}
