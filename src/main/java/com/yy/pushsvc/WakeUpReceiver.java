/*
 * Handles the first wake-up broadcast by marking WakeUpHelper initialised and computing its
 * auto-start flag. While the init flag stays set, later broadcasts change nothing.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

public class WakeUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!WakeUpHelper.instance().getInit()) {
            WakeUpHelper.instance().setInit();
            WakeUpHelper.instance().setServiceAutoStart();
            PushLog.inst().log("WakeUpReceiver.onReceive init intent action=" + (intent == null ? "null" : intent.getAction()));
        }
    }
}
