/*
 * Starts the Hiido statistics SDK with options built from the caller's arguments, the app's debug
 * flag, channel and version. A non-empty server argument enables test reporting, and a test server
 * saved in the disk cache replaces it. The static app key is switched to the debug key during a
 * debuggable init, and getHiidoAppKey returns whichever key is current, so it reflects the debug
 * key only after initHiidoSdk has run.
 */
package com.garvato.core.statistic.hiido;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.utils.DiskCacheHelper;

public class HiidoStatisticHelper {

    /**
     * Key under which DiskCacheHelper stores the overriding test server.
     */
    public static String INPUT_HIIDO_STATISTIC_SERVER = "input_hiido_statistic_server";
    public static String STATISTIC_HIIDO_TEST_SERVER = "http://tylog.hiido.com/c.gif";

    /**
     * Not final: initHiidoSdk overwrites it in debuggable builds, and the change lasts for the
     * process.
     */
    private static String HIIDO_APP_KEY = "YOUR_HIIDO_APP_KEY";

    /**
     * Same as the full overload with crash monitoring turned on.
     */
    public static void initHiidoSdk(Context context, OnStatisListener listen, ActAdditionListener actAdditionListener, String server, String from) {
        initHiidoSdk(context, listen, actAdditionListener, server, from, true);
    }

    public static void initHiidoSdk(Context context, OnStatisListener listen, ActAdditionListener actAdditionListener, String server, String from, boolean isOpenCrashMonitor) {
        // The cached test server is only looked up when a server was passed, so an empty server
        // never enables test reporting even if one is cached.
        if (!StringUtils.isEmpty(server)) {
            String testServer = DiskCacheHelper.getHiidoStatisticInputTestServer(context, INPUT_HIIDO_STATISTIC_SERVER);
            if (!StringUtils.isEmpty(testServer)) {
                server = testServer;
            }
        }
        // Any Throwable during setup is logged and swallowed, so a failed init leaves statistics
        // silently off and the caller is not told.
        try {
            HiidoSDK.Options options = new HiidoSDK.Options();
            if (!StringUtils.isEmpty(server)) {
                // With a test server, the behavior send threshold is set to zero.
                options.behaviorSendThreshold = 0;
                options.testServer = server;
            }

            // Debug builds report under a separate app key
            if (BasicConfig.getInstance().isDebuggable()) {
                HIIDO_APP_KEY = "YOUR_HIIDO_DEBUG_APP_KEY";
            }
            StatisOption sOption = new StatisOption();
            options.isOpenCrashMonitor = isOpenCrashMonitor;
            sOption.setAppId(HIIDO_APP_KEY);
            sOption.setAppkey(HIIDO_APP_KEY);
            if (!StringUtils.isEmpty(from)) {
                sOption.setFrom(from);
            } else {
                // An empty from falls back to the channel ID from the app's metadata.
                sOption.setFrom(AppMetaDataUtil.getChannelID(context));
            }
            sOption.setVer(VersionUtil.getLocalVer(context).getOriginalVersion());
            options.isNewMac = false;
            // Options and the act listener are registered before appStartLaunchWithAppKey, which
            // receives the StatisOption and listener.
            HiidoSDK.instance().setOptions(options);
            if (actAdditionListener != null) {
                HiidoSDK.instance().addActAdditionListener(actAdditionListener);
            }
            HiidoSDK.instance().appStartLaunchWithAppKey(context, sOption, listen);
        } catch (Throwable e) {
            MLog.error("HiidoSDK", e);
        }
    }

    public static String getHiidoAppKey() {
        return HIIDO_APP_KEY;
    }
}
