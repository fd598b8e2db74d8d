/*
 * Holds a push service reference and defines a nested message that encodes the startup
 * environment: platform, token, device id, device mode and client version.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.PushService;

public class PushNativeMsgSender {
	public PushService mContext;

	public PushNativeMsgSender(PushService context) {
		mContext = context;
	}

	public static class PushInitEnv extends Marshallable {
		public byte[] mToken;
		public final byte PLATFM_ANDROID = 0;
		/**
		 * Defaults to PLATFM_ANDROID, which is 0.
		 */
		public byte mOsPlatfm = PLATFM_ANDROID;
		public int mCliVer; // app version
		public byte[] mDevId;
		public byte[] mDevMode;

		public PushInitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer) {
			mToken = token;
			mCliVer = cliVer;

			mDevId = devId;
			mDevMode = devMode;
		}

		/**
		 * The field order here is the wire layout: one platform byte, then three byte arrays, then
		 * the version int.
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

	public void InitEnv(byte[] token, byte[] devId, byte[] devMode, int cliver) {
		new PushInitEnv(token, devId, devMode, cliver);
	}

}
