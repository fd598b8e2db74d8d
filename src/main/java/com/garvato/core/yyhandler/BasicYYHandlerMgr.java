package com.garvato.core.yyhandler;

import android.content.Context;

import com.yy.mobile.YYHandlerMgr;

/**
 * Holds, for the cores, the handler manager through which the signalling SDK delivers its events
 * (set by CoreManager.init once the SDK is up) and the application context.
 */
public class BasicYYHandlerMgr {

    private static final BasicYYHandlerMgr instance = new BasicYYHandlerMgr();

    private Context appContext;
    private YYHandlerMgr sdkHandlerManager;

    public static BasicYYHandlerMgr getInstance() {
        return instance;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    public void setSdkHandlerManager(YYHandlerMgr sdkHandlerManager) {
        this.sdkHandlerManager = sdkHandlerManager;
    }

    public YYHandlerMgr getSdkHandlerManager() {
        return sdkHandlerManager;
    }
}
