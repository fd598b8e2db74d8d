package com.yy.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.common.ReinForce;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StrictModeUtil;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.MobileServers;
import com.garvato.core.sdkadapt.SdkAdapter;
import com.garvato.core.statistic.AppLaunchLoadCostSampling;
import com.garvato.core.statistic.LoginSampling;
import com.garvato.core.utils.Logger;

import java.io.File;

/**
 * Static entry points a host app uses to start the SDK and open its screens. The annotation keeps
 * the class name and members intact through code shrinking.
 */
@DontProguardClass
public class GarvaToSdkManager {

    /**
     * udb sdk初始化
     *
     * @param context             - 上下文.
     * @param appId               - udb sdk 申请的appId.
     * @param appKey              - app key.
     * @param terminalType        - 终端类型标识.
     * @param enableAnonymousLogin - 是否需要支持匿名登录.
     */
    public static void initUdbSdk(Context context, String appId, String appKey, String terminalType, boolean enableAnonymousLogin){
        // Delegates all UDB login SDK setup to SdkAdapter, passing every argument through
        // unchanged.
        SdkAdapter.initSdkWithParam(context, appId, appKey, terminalType, enableAnonymousLogin) ;
    }

    /**
     * 初始化对接的环境, 并保存传入的appId
     *
     * @param devTypeAppId - 对接的环境appId.
     */
    public static void initMobileServer(int devTypeAppId){
        // The static is set before it is persisted and before initDevTypeAppid runs, so that call
        // sees the new value. The saved value lets a later launch restore the same environment.
        MobileServers.SVC_TYPE_DEV = devTypeAppId;
        CommonPref.instance().putInt("svc_type_dev_save",
                MobileServers.SVC_TYPE_DEV);
        MobileServers.initDevTypeAppid();
    }


    /**
     *  sdk初始化
     * @param applicationContext - 上下文.
     */
    public static void initGarvaTo(Context applicationContext){

        // The global context must be set first, because the BasicConfig calls below read it back.
        GarvaToApp.gContext = applicationContext;

        BasicConfig.getInstance().setAppContext(GarvaToApp.gContext);
        // External storage state is started before the directories are set, since those directory
        // paths are relative under the root "garvato".
        BasicConfig.getInstance().startExternalState();
        BasicConfig.getInstance().setLogDir("garvato" + File.separator + "logs");
        BasicConfig.getInstance().setConfigDir("garvato" + File.separator + "config");
        BasicConfig.getInstance().setRootDir("garvato");

        Logger.LogConfig logCfg = new Logger.LogConfig();
        // If no log directory could be resolved, logging starts with the default LogConfig
        // directory instead of failing.
        if(BasicConfig.getInstance().getLogDir()!=null){
            logCfg.dir = BasicConfig.getInstance().getLogDir().getAbsolutePath();
        }

        // Logger is initialised before the remaining setup, so those steps can log.
        Logger.init(logCfg);


        StrictModeUtil.openStrictMode();

        ReinForce.init();

        // Uses the context stored in BasicConfig, which is the same one set above.
        NetworkUtils.init(BasicConfig.getInstance().getAppContext());
        // Statistic
        StatisticService.instance().register(LoginSampling.class, AppLaunchLoadCostSampling.class);
        // The launch cost sample starts at the end of initialisation. It can only be fetched after
        // the register call on the line above.
        StatisticService.instance().get(AppLaunchLoadCostSampling.class).begin();


    }

    public static void deinitGarvaTo(){

    }

    /**
     *  打开主界面
     * @param activity
     */
    public static void enterYYLive(Activity activity){
        // A null activity is ignored silently rather than throwing.
        if(activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a channel by its id. ScreenUtil is initialised from the activity first so channel
     * views can use screen metrics. A null activity does nothing.
     */
    public static void enterChannel(Activity activity, long tbSid){
        enterChannel(activity, tbSid, 0L);
    }

    /**
     * Opens a sub-channel of a channel; the last two arguments are fixed literals, identical for
     * every call.
     */
    public static void enterChannel(Activity activity, long tbSid, long subSid){
        if(activity != null) {
            ScreenUtil.getInstance().init(activity);
            NavigationUtils.toChannel(activity, tbSid, subSid, "evterex_test", "16777217");
        }
    }

}
