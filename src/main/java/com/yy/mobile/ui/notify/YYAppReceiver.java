package com.yy.mobile.ui.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManagerBase;

/**
 * Registered by the main screen while it lives: hands the pushed notices to the
 * {@link INotifyClient}s of the running app.
 */
public class YYAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !NotifyCenter.YYPUSH_BROADCAST_ACT.equals(intent.getAction())) {
            return;
        }
        Object payload = intent.getSerializableExtra("payload");
        if (payload instanceof NotifyInfo) {
            MLog.info(this, "push to app: " + payload);
            ICoreManagerBase.notifyClients(INotifyClient.class, "onNotify", payload);
        }
    }
}
