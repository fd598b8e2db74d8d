/*
 * Binds Java to native push code. Native methods start, stop and configure the service. Instance
 * methods forward events to an INativeEventHandler and report SIM type and network state from the
 * Android context. Both query methods return -1 when no context was given.
 */
package com.yy.pushsvc.jni;

import android.content.Context;

import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;

public class nativeHelper {
	private Context mContext = null;
	private INativeEventHandler eventHandler = null;

	public native void nativeInit();
	public static native void setup(char test, byte[] token, byte[] devId, byte[] devMode, int cliVer, byte[] PkgName, long appid);
	/**
	 * The fields are assigned before nativeInit, so they are already set if native code calls back
	 * into this object during initialization.
	 */
	public nativeHelper(Context context,INativeEventHandler pHandler) {
		mContext = context;
		eventHandler = pHandler;
		nativeInit();
	}

	public static native void nativeStart();
	public static native void stopService();
	public static native void test();
	public static native void sendRequest(int a1, byte[] a2);
	public static native void startService();

	public static native int startJNIWatcher(byte[] a1, byte[] a2, byte[] a3, byte[] a4, int a5);
	public static native int stopJNIWatcher(int watcerid);
	public static native void setJNILogInfo(byte[] a1, byte[] a2);
	public static native void setTestFlag();
	public static native void setAPIP(byte[] a1);
	public static native byte[] getPushNativeErrorMsg();
	public static native void setCrashInfo(int a1, int a2, byte[] a3);

	public void onEvent(int msgId, byte[] byteArg) {
		eventHandler.onEvent(msgId,byteArg);
	}

	public int getSimType() {
		int simtype = 0;
		if (mContext == null) {
			PushLog.inst().log("nativeHelper.getSimType, no context");
			simtype = -1;
		} else {
			simtype = AppPackageUtil.getCurrentSimType(mContext);
		}
		return simtype;
	}

	public int getNetState() {
		int state = 0;
		if (mContext == null) {
			PushLog.inst().log("nativeHelper.getNetState, no context");
			state = -1;
		} else {
			// The result is the ordinal of the state enum, so reordering that enum's constants
			// changes the numbers reported.
			state = NetUtil.getNetworkState(mContext).ordinal();
		}
		return state;
	}

}
