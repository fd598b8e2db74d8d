/*
 * Switches several cores between foreground and background modes when foreground/background
 * notifications arrive. The constructor registers this object with CoreManager, so its two
 * @CoreEvent methods receive IForeBackgroundClient events; their names match the strings given to
 * notifyClients. Each direction reports the app status to the auth core, updates the IM login
 * core's foreground status, informs the media core, and starts or stops the ANR detector.
 */
package com.garvato.core.forebackground;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.crash.NewANRDetector;

/**
 * Description: sdk退到后台时需要处理的业务逻辑
 */

public class SdkBackgroundCoreImpl extends AbstractBaseCore implements ISdkBackgroundCore {
    private static String TAG = "SdkBackgroundCore";

    public SdkBackgroundCoreImpl() {
        // Without this registration the @CoreEvent methods below would never be called.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IForeBackgroundClient.class)
    public void onBack2foreground() {
        changeToForeground();
    }

    @CoreEvent(coreClientClass = IForeBackgroundClient.class)
    public void onFore2background() {
        changeToBackground();
    }

    @Override
    public void changeToForeground() {
        MLog.info(TAG, "changeToForeground");
        //回到前台
        CoreManager.getAuthCore().sendAppStatusReq(true);
        CoreManager.getImLoginCore().changeAppForegroundStatus(true);
        CoreManager.getMediaCore().onAppBackground(false);
        NewANRDetector.getInstance().start();
    }

    @Override
    public void changeToBackground() {
        MLog.info(TAG, "changeToBackground");
        CoreManager.getAuthCore().sendAppStatusReq(false);
        CoreManager.getImLoginCore().changeAppForegroundStatus(false);
        CoreManager.getMediaCore().onAppBackground(true);
        NewANRDetector.getInstance().stop();
    }
}
