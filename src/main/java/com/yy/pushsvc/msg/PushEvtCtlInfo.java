/*
 * Control message carrying a client version, a force flag, and a string map of settings keyed by
 * the constants below.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.Map;

public class PushEvtCtlInfo extends Marshallable {
	/**
	 * Each of these constants is a key into mCtlInfos, not a value.
	 */
	public static final String PUSH_CTL_INFO_NO_CRASHREPORT = "NoCrashreport";
	public static final String PUSH_CTL_INFO_AUTO_UPLOAD_LOG = "AutoUploadLog";
	public static final String PUSH_CTL_INFO_STOP = "StopProc"; // 自杀
	public static final String PUSH_CTL_INFO_REPORT_STATES_INTERVAL = "ReportStatesInterval"; // 状态上传间隔	
	public static final String PUSH_CTL_INFO_NOT_RESTART = "NotRestart"; // 被杀后不再重启
	public static final String PUSH_CTL_INFO_USE_THIRD_PARTY_PUSH = "UseThirdPartyPush";
	
	public int mCliVersion;
	public boolean mForce;
	public Map<String, String> mCtlInfos;

	/**
	 * The wire order is the version int, then the map, then the force flag, and unmarshall reads
	 * them in that same order.
	 */
	@Override
	public byte[] marshall() {
		marshallInit();

		super.pushInt(mCliVersion);
		super.pushMap(mCtlInfos, String.class);
		super.pushBool(mForce);

		return super.marshall();
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		mCliVersion = super.popInt();
		mCtlInfos = super.popMap(String.class, String.class);
		mForce = super.popBool();
	}

}
