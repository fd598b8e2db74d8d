/*
 * Receives broadcasts that carry a "state" extra and turns headset plug and unplug into statistics
 * events. Each event reports the audio start time held in the basic-function core together with
 * the current time, and the handler then resets that start time to now. Broadcasts that arrive
 * within 2000 ms of the listener-registration time recorded in the core are ignored.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * desc: 监控耳机的插拔。
 */
public class HeadSetPlugListenner extends BroadcastReceiver {
    private static final String TAG = HeadSetPlugListenner.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        // For example, with a registration time t, a broadcast at t+1500 ms is dropped and one at
        // t+2500 ms is handled.
        if (intent.hasExtra("state") && System.currentTimeMillis() > 0
                && System.currentTimeMillis() - ICoreManager.getCore(IBasicFunctionCore.class).getRegistAudioListenerTime() > 2000) { // 判断是STATE_HEADSET_PLUG的广播

            // The default of 2 matches neither branch, so any value other than 0 or 1 is ignored.
            if (intent.getIntExtra("state", 2) == 0) {       // 广播内容是0时，耳机拔出
                MLog.debug(this, "[devtag] headset 耳机拔出 ");

                // The fourth argument is 1 for unplugging and 0 for plugging; the reported span
                // runs from the stored start time to now.
                CoreFactory.getCore(IHiidoStatisticCore.class).
                        sendEventStatistic_Audio(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0052",
                                1, ICoreManager.getCore(IBasicFunctionCore.class).getAudioStartTime(), System.currentTimeMillis());

                // Resetting the start time makes the next event measure from this change.
                ICoreManager.getCore(IBasicFunctionCore.class).setAudioStartTime(System.currentTimeMillis());
            } else if (intent.getIntExtra("state", 2) == 1) {    // 广播内容是1时，表示耳机插入

                MLog.debug(this, "[devtag] headset 耳机插入 ");

                CoreFactory.getCore(IHiidoStatisticCore.class).
                        sendEventStatistic_Audio(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0052",
                                0, ICoreManager.getCore(IBasicFunctionCore.class).getAudioStartTime(), System.currentTimeMillis());
                ICoreManager.getCore(IBasicFunctionCore.class).setAudioStartTime(System.currentTimeMillis());
            }
        }
    }
}
