/*
 * Reads the app id, the account string and the result code in that order, decoding the account
 * with popString16UTF8.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

/**
 * 帐号注销推送应用服务的结果
 * 
 */
public class PushEvtUnRegPushAppResV2 extends Marshallable {
	public int mAppID;
	public String mAccount;
	public int mResCode;

	@Override
	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		mAppID = super.popInt();
		mAccount = super.popString16UTF8();
		mResCode = super.popInt();
	}

}
