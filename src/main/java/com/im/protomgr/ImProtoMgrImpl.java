/*
 * Routes traffic between the native SDK bridge and the login, channel and report handlers. The
 * constructor registers itself with ImSdk as the callback. Outgoing requests go straight to the
 * static ImSdk.sendRequest, and incoming events come back through onEvent, which routes them by
 * module type. Getters create handlers lazily. start creates login and channel but not report, so
 * report events are routed only after getReport has been called. The class also keeps app context,
 * name and version data for other code to read.
 */
package com.im.protomgr;

import android.content.Context;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IIMAPICallback;
import com.im.base.ImImplBase;
import com.im.channel.ImChannelImpl;
import com.im.jni.ImSdk;
import com.im.login.ImLoginImpl;
import com.im.protobase.ProtoReq;
import com.im.report.ImReportImpl;

public class ImProtoMgrImpl implements IIMAPICallback {
	
	/**
	 * Static, so the context set by start is shared by every instance.
	 */
	private static Context mContext;
	private ImSdk mSdkJni;
	private ImLoginImpl mLogin;
	private ImChannelImpl mChannel;
	private ImReportImpl mReport;
	private byte[] mAppName;
	private byte[] mAppVer;
	private int mVerInt;
	
	public ImProtoMgrImpl(){
		mSdkJni = new ImSdk(this);
	}
	
	public boolean loadMod(int modType) {
		return false;
	}
	
	public ImLoginImpl getLogin() {
		if (mLogin == null) {
			mLogin = new ImLoginImpl(this);
		}
		
		return mLogin;
	}
	
	public ImImplBase getChannel() {
		if (mChannel == null) {
			mChannel = new ImChannelImpl(this);
		}
		
		return mChannel;
	}
	
	public ImImplBase getReport() {
		if (mReport == null) {
			mReport = new ImReportImpl(this);
		}
		
		return mReport;
	}

	public void start(Context ctx) {
		getLogin();
		getChannel();
        mContext = ctx;
	}
	
	public void sendRequest(ProtoReq req) {
		// Null requests, module type 10001 and request type -1 are all dropped without being sent.
		if ((req != null) && (req.modType() != 10001) && (req.reqType() != -1)) {
			ImSdk.sendRequest(req.modType(), req.reqType(), req.marshall());
		}
	}
	
	@Override
	public void onEvent(int mType, int eType, byte[] event) {
		// Events for module type 10001 are ignored, the same type sendRequest refuses to send.
		if (mType == 10001) {
            return;
        }
		
		// Types 0, 100 and 3 go to login, channel and report. A matching type whose handler hasn't
		// been created yet falls through to the error log.
		if ((mLogin != null) && (mType == 0)) {
			mLogin.onEvent(mType, eType, event);
		} else if ((mChannel != null) && (mType == 100)) {
			mChannel.onEvent(mType, eType, event);
		} else if ((mReport != null) && (mType == 3)) {
			mReport.onEvent(mType, eType, event);
		} else {
			IMLog.error("ImModule", "ImProtoMgrImpl.onEvent mType=%d, eType=%d", mType, eType);
		}
	}

	public Context getAppContext() {
        return mContext;
    }
	
	public byte[] getAppName() {
		return mAppName;
	}

	public void setAppName(byte[] aAppName) {
		// Null or empty input keeps the previous name. Otherwise a copy is stored, so later
		// changes to the caller's array don't reach this field.
		if ((aAppName != null) && (aAppName.length > 0)){
			byte[] name = new byte[aAppName.length];
			System.arraycopy(aAppName, 0, name, 0, name.length);
			mAppName = name;
		}
	}

	public byte[] getAppVer() {
		return mAppVer;
	}

	public void setAppVer(byte[] aAppVer) {
		if ((aAppVer != null) && (aAppVer.length > 0)) {
			byte[] ver = new byte[aAppVer.length];
			System.arraycopy(aAppVer, 0, ver, 0, ver.length);
			mAppVer = ver;
		}
	}

	public int getVerInt() {
		return mVerInt;
	}

	public void setVerInt(int aVerInt) {
		mVerInt = aVerInt;
	}
}
