/*
 * Starts the YYApp core, the proto manager and AuthSDK in a fixed order. It also holds the one
 * YYHandlerMgr that the login, report and service modules are watched with. initSdk passes fixed
 * auth credentials, while initSdkWithParam takes them as parameters; apart from that the two run
 * the same steps. SDK log output goes to MLog through SdkLogger, which is registered once when the
 * class loads. deInit hands shutdown to ScheduledTask.
 */
package com.garvato.core.sdkadapt;

import android.content.Context;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.YLog;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SDKParam;

import java.io.File;

/**
 * SDK适配类
 *
 */
public class SdkAdapter {

    /**
     * Replaced each time an init method runs.
     */
    private static YYApp sdkApp;

    private static YYHandlerMgr sdkHandlerManager;

    public static SdkLogger sdkLogger = new SdkLogger();
    static {
        // Runs at class load, before any init call, so SDK log lines written during startup
        // already reach MLog.
        YLog.registerLogger(sdkLogger);
    }

    private SdkAdapter() {
    }

    public static void initSdk(Context app) {

        // If start() fails, the error is only logged and setup continues.
        sdkApp = new YYApp(app, null, true);

        try {
            sdkApp.start();
        }catch (Throwable e) {
            MLog.error("SdkAdapter", e);
        }
        // Reused by every watch call below and returned by getSdkHandlerManager.
        sdkHandlerManager = new YYHandlerMgr();

        String appVer = VersionUtil.getLocalVer(app).getVersionNameWithoutSnapshot();
        // The version is prefixed with the same literal used as appname; for example "7.1.0"
        // becomes "yymand7.1.0".
        appVer = "yymand" + appVer;
        try {
            SDKParam.AppInfo info = new SDKParam.AppInfo();
            info.appname = "yymand".getBytes();
            info.appVer = appVer.getBytes();
            info.logPath = getLogPath();
            info.type2Icon.put(1, "4095".getBytes());
            info.type2Icon.put(2, "4092".getBytes());
            // A failure here is only logged; the module calls after it still run against
            // IProtoMgr.instance().
            IProtoMgr.instance().init(app, info);
        }catch (Throwable e) {
            MLog.error("SdkAdapter", e);
        }


        // Only the login, report and service modules get the handler attached; the session and
        // media modules are fetched without one.
        IProtoMgr.instance().getLogin().watch(sdkHandlerManager);
        IProtoMgr.instance().getSess();
        IProtoMgr.instance().getReport().watch(sdkHandlerManager);
        IProtoMgr.instance().getSvc().watch(sdkHandlerManager);
        IProtoMgr.instance().getMedia();

        // Extra verify app ids are registered only when AuthSDK.init returns true.
        if (AuthSDK.init(app, "YOUR_APP_ID", "YOUR_APP_KEY", "0", true)) {
            AuthSDK.insertVerifyAppid("YOUR_VERIFY_APP_ID_1");
            AuthSDK.insertVerifyAppid("YOUR_VERIFY_APP_ID_2");
        } else {
            MLog.error(SdkAdapter.class, "AuthSDK init failed!");
        }
    }

    /**
     * Follows the same sequence as initSdk; only the AuthSDK.init arguments come from the caller.
     */
    public static void initSdkWithParam(Context app, String appId, String appKey, String terminalType, boolean enableAnonymousLogin){

        sdkApp = new YYApp(app, null, true);

        try {
            sdkApp.start();
        }catch (Throwable e) {
            MLog.error("SdkAdapter", e);
        }
        sdkHandlerManager = new YYHandlerMgr();

        String appVer = VersionUtil.getLocalVer(app).getVersionNameWithoutSnapshot();
        appVer = "yymand" + appVer;
        try {
            SDKParam.AppInfo info = new SDKParam.AppInfo();
            info.appname = "yymand".getBytes();
            info.appVer = appVer.getBytes();
            info.logPath = getLogPath();
            info.type2Icon.put(1, "4095".getBytes());
            info.type2Icon.put(2, "4092".getBytes());
            IProtoMgr.instance().init(app, info);
        }catch (Throwable e) {
            MLog.error("SdkAdapter", e);
        }


        IProtoMgr.instance().getLogin().watch(sdkHandlerManager);
        IProtoMgr.instance().getSess();
        IProtoMgr.instance().getReport().watch(sdkHandlerManager);
        IProtoMgr.instance().getSvc().watch(sdkHandlerManager);
        IProtoMgr.instance().getMedia();

        if (AuthSDK.init(app,appId, appKey, terminalType, enableAnonymousLogin)) {
            AuthSDK.insertVerifyAppid("YOUR_VERIFY_APP_ID_1");
            AuthSDK.insertVerifyAppid("YOUR_VERIFY_APP_ID_2");
        } else {
            MLog.error(SdkAdapter.class, "AuthSDK init failed!");
        }
    }


    /**
     * Creates an "sdklog" folder under the app log directory if it is missing; returns null when
     * there is no log directory.
     */
    private static byte[] getLogPath() {
        File logDir = BasicConfig.getInstance().getLogDir();
        if (logDir != null) {
            File sdkLogDir = new File(logDir, "sdklog");
            if (!sdkLogDir.exists()) {
                sdkLogDir.mkdirs();
            }
            String path = sdkLogDir.getAbsolutePath();
            if (path != null) {
                return path.getBytes();
            }
        }
        return null;
    }

    /**
     * YYHandler涉及sdk模块的都用这个handlerManager来监听.
     */
    public static YYHandlerMgr getSdkHandlerManager() {
        // Null until one of the init methods has run.
        return sdkHandlerManager;
    }

    public static void deInit() {

        // Queued with zero delay, so deInit returns before the proto manager shuts down.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                IProtoMgr.instance().deInit();
            }
        }, 0);

    }


}
