/*
 * Holds one process-wide wrapper around ImProtoMgrImpl and creates it only after the native
 * library "imSDK" loads. instance() does the loading and construction under the class lock, trying
 * up to kMaxInitTry times and logging each failure. Construction builds the impl and keeps the
 * shared ImHandlerMgr. If every attempt fails, instance() returns null and the next call runs a
 * new round of attempts. All other methods pass straight through to the impl.
 */
package com.im.outlet;

import android.content.Context;

import com.duowan.mobile.utils.IMLog;
import com.im.base.ImImplBase;
import com.im.login.ImLoginImpl;
import com.im.protomgr.ImProtoMgrImpl;

public class IImProtoMgr {
    private static IImProtoMgr mInstance = null;
    private ImProtoMgrImpl mImProtoMgrImpl;
    private static ImHandlerMgr mHandlerMgr;
    /**
     * Number of loadLibrary attempts per instance() call, and only while no instance exists yet.
     */
    private static int kMaxInitTry = 3;

    public static IImProtoMgr instance() {
        // The class lock covers the null check, the load and the construction, so callers that
        // race still end up with a single instance.
        synchronized (IImProtoMgr.class) {
            if (mInstance == null) {
                for (int i = 0; i < kMaxInitTry; ++i) {
                    try {
                        System.loadLibrary("imSDK");
                        IMLog.info(ImModule.ImModuleTag, "ImSdk LoadLibrary success!");
                        // The constructor runs inside the try, so anything it throws is caught and
                        // logged like a load failure, and the loop tries again.
                        mInstance = new IImProtoMgr();
                        break; // break out of for loop
                    } catch (UnsatisfiedLinkError e) {
                        IMLog.info(ImModule.ImModuleTag, "ImSdk LoadLibrary failed:UnsatisfiedLinkError " + ((e.getMessage() == null) ? "null" : e.getMessage()));
                    } catch (SecurityException e) {
                        IMLog.info(ImModule.ImModuleTag, "ImSdk LoadLibrary failed:SecurityException " + ((e.getMessage() == null) ? "null" : e.getMessage()));
                    } catch (NullPointerException e) {
                        IMLog.info(ImModule.ImModuleTag, "ImSdk LoadLibrary failed:NullPointerException " + ((e.getMessage() == null) ? "null" : e.getMessage()));
                    } catch (Throwable e) {
                        IMLog.info(ImModule.ImModuleTag, "ImSdk LoadLibrary failed:UnknownError " + e);
                    }
                }
            }
            // Null when every attempt in this call failed.
            return mInstance;
        }
    }

    private IImProtoMgr() {
        mImProtoMgrImpl = new ImProtoMgrImpl();
        // The field is static but set by the constructor, which instance() runs at most once.
        mHandlerMgr = ImHandlerMgr.instance();
    }

    /**
     * Loads an imsdk module.
     */
    public Boolean loadMod(int eSdkMod) {
        return mImProtoMgrImpl.loadMod(eSdkMod);
    }

    public ImHandlerMgr getImHandlerMgr(){
        return mHandlerMgr;
    }

    public ImLoginImpl getLogin() {
        return mImProtoMgrImpl.getLogin();
    }

    public ImImplBase getChannel(){
        return mImProtoMgrImpl.getChannel();
    }
    
    public ImImplBase getReport(){
        return mImProtoMgrImpl.getReport();
    }
    
    /**
     * ImModule.init calls this before any setter and before getAppContext.
     */
    public void start(Context context) {
        mImProtoMgrImpl.start(context);
    }

    public Context getAppContext() {
        return mImProtoMgrImpl.getAppContext();
    }

    public byte[] getAppName() {
        return mImProtoMgrImpl.getAppName();
    }

    public void setAppName(byte[] mAppName) {
        mImProtoMgrImpl.setAppName(mAppName);
    }

    public byte[] getAppVer() {
        return mImProtoMgrImpl.getAppVer();
    }

    public void setAppVer(byte[] mAppVer) {
        mImProtoMgrImpl.setAppVer(mAppVer);
    }

    public int getVerInt() {
        return mImProtoMgrImpl.getVerInt();
    }

    public void setVerInt(int verInt) {
        mImProtoMgrImpl.setVerInt(verInt);
    }
}
