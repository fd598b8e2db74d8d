/*
 * Encodes the startup environment as a platform byte, token, device id, device mode and client
 * version, tagged with event type 13.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushInitEnv extends Marshallable {
	public byte[] mToken;
	public final byte PLATFM_ANDROID = 0;
	public byte mOsPlatfm = PLATFM_ANDROID;
	public int mCliVer; // app version
	public byte[] mDevId;
	public byte[] mDevMode;

	public PushInitEnv(byte[] token, byte[] devId, byte[] devMode, int cliver) {
		super();

		super.setType(EventType.EVENT_PUSH_INIT_ENV);

		mToken = token;
		mCliVer = cliver;

		mDevId = devId;
		mDevMode = devMode;
	}

	/**
	 * The order is one byte, then three byte arrays, then an int, matching the nested copy in
	 * PushNativeMsgSender.
	 */
	@Override
	public byte[] marshall() {
		marshallInit();
		
		super.pushByte(mOsPlatfm);
		super.pushBytes(mToken);
		super.pushBytes(mDevId);
		super.pushBytes(mDevMode);
		super.pushInt(mCliVer);
		
		return super.marshall();
	}

}
