/*
 * Wraps a single ProtoMgrImpl behind a lazily created static instance and forwards each call to
 * it. The forwarded calls cover module loading, access to the login, session, report, media and
 * service objects, and setup and teardown. The positional init overloads differ only in how many
 * arguments they pass on, filling the rest with null or 0. release only clears the static
 * reference, so the next instance() builds a fresh IProtoMgr and ProtoMgrImpl; it does not call
 * deInit.
 */
package com.bratevik.outlet;

import android.content.Context;

import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.report.IReport;

public class IProtoMgr {
    private ProtoMgrImpl mProtoMgrImpl;
    private static IProtoMgr mInstance = null;
    public static IProtoMgr instance() {
    	if (mInstance == null)
    		mInstance = new IProtoMgr();
    	return mInstance;
    }
    public static void release() {
    	mInstance = null;
    }
    
    private IProtoMgr() {
    	mProtoMgrImpl = new ProtoMgrImpl();
    }
    
    public Boolean loadMod(int mod) {
    	return mProtoMgrImpl.loadMod(mod);
    }
    
    public ILogin getLogin() {
    	return mProtoMgrImpl.getLogin();
    }
    
    public ISession getSess() {
    	return mProtoMgrImpl.getSess();
    }
    
    public IReport getReport() {
    	return mProtoMgrImpl.getReport();
    }
    
    public IMediaVideo getMedia() {
    	return mProtoMgrImpl.getMedia();
    }
    
    public ISvc getSvc() {
    	return mProtoMgrImpl.getSvc();
    }
    
    public void init(Context appCtx, byte[] appName, byte[] appVer, int appVersionCode) {
    	// Fills the missing arguments with a null cache path, a map key of 0 and a trailing null.
    	mProtoMgrImpl.init(appCtx, appName, appVer, appVersionCode, null, 0, null);
    }
    
    public void init(Context appCtx, byte[] appName, byte[] appVer, int appVersionCode, byte[] cachePath) {
    	mProtoMgrImpl.init(appCtx, appName, appVer, appVersionCode, cachePath, 0, null);
    }
    
    public void init(Context appCtx, byte[] appName, byte[] appVer, int appVersionCode, byte[] cachePath, long mapKey) {
    	mProtoMgrImpl.init(appCtx, appName, appVer, appVersionCode, cachePath, mapKey, null);
    }
    
    /**
     * The AppInfo form goes to a separate ProtoMgrImpl.init overload, again with a trailing null.
     */
    public void init(Context appCtx, SDKParam.AppInfo appInfo) {
    	mProtoMgrImpl.init(appCtx, appInfo, null);
    }
    
    public void deInit() {
    	mProtoMgrImpl.deInit();
    }
}
