/*
 * Holds process-wide flags in static fields behind a lazily created instance, so every caller of
 * instance() reads and writes the same state. The init, first-init and init-by-app flags are only
 * ever set to true here. The auto-start flag takes CommonHelper's restart flag when
 * setServiceAutoStart runs and can be cleared with resetServiceAutoStart.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;

public class WakeUpHelper {
    private static boolean mServiceAutoStart = false;
    private static boolean mInit = false;
    private static boolean mFirstInit = false;
    private static boolean mInitByApp = false;
    private static WakeUpHelper mInstance = null;
    
    private WakeUpHelper() {
        
    }
    
    /**
     * Creates the instance on the first call; the flags are static, so they are shared regardless
     * of which instance is used.
     */
    public static WakeUpHelper instance() {
        if(null == mInstance) {
            mInstance = new WakeUpHelper();
        }
        
        return mInstance;
    }
    
    public void setInit() {
        mInit = true;
    }
    
    public boolean getInit() {
        return mInit;
    }
    
    /**
     * Copies the restart flag at call time, so later changes to it are not seen until this runs
     * again.
     */
    public void setServiceAutoStart() {
        if(!CommonHelper.getRestartFlag()) {
            PushLog.inst().log("WakeUpHelper.setServiceAutoStart will not restart");
            mServiceAutoStart = false;
        } else {
            PushLog.inst().log("WakeUpHelper.setServiceAutoStart will restart");
            mServiceAutoStart = true;
        }
    }
    
    public void resetServiceAutoStart() {
        mServiceAutoStart = false;
    }
    
    public boolean getServiceAutoStart() {
        return mServiceAutoStart;
    }
    
    public void setFirstInit() {
        mFirstInit = true;
    }
    
    public boolean getFirstInit() {
        return mFirstInit;
    }
    
    public void setInitByApp() {
        mInitByApp = true;
    }
    
    public boolean getInitByApp() {
        return mInitByApp;
    }
}
