package com.bratevik.outlet;

import android.util.SparseArray;

/**
 * Parameters handed to the protocol SDK when it starts.
 */
public class SDKParam {

	/** The application as the SDK reports it to the servers. */
	public static class AppInfo {
		public byte[] appname;
		public byte[] appVer;
		public byte[] logPath;
		public long terminalType;
		public int logLevel;
		/** Icon of each terminal type, by type. */
		public SparseArray<byte[]> type2Icon = new SparseArray<byte[]>();
	}

	/** A sign-in to make as soon as the SDK is up: its auth data and extra properties. */
	public static class LoginInfo {
		public byte[] mLoginAuthInfo;
		public SparseArray<byte[]> props = new SparseArray<byte[]>();
	}

	/** Voice quality of new sub channels. */
	public static class VoiceQC {
		public static int quality = 0;
	}
}
