/*
 * Keeps an unread message total and reports it when asked. A YY_MSG_UPDATE broadcast stores its
 * TOTAL extra in mTotal. An APP_MSG_QUERY broadcast is answered with an APPLICATION_MESSAGE_UPDATE
 * broadcast carrying that total, capped at 99, together with the splash activity's component name.
 * The count lives only in this receiver instance.
 */
package com.yy.mobile.ui.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.util.log.MLog;

public class MiuiReceiver extends BroadcastReceiver {

    public static final String APP_MSG_QUERY = "android.intent.action.APPLICATION_MESSAGE_QUERY";

    /***
     * YY主动告知Miui应用接收的离线消息总数
     */
    public static final String YY_MSG_UPDATE = "com.duowan.mobile.action.UPDATE_MESSAGE_COUNT";

    private int mTotal;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(APP_MSG_QUERY)) {
            Intent it = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // Values above 99 are capped, so 150 is shown as "99".
            int num = mTotal > 99 ? 99 : mTotal;
            it.putExtra("android.intent.extra.update_application_message_text",
                    num > 0 ? String.valueOf(num) : null);
            it.putExtra("android.intent.extra.update_application_component_name",
                    "com.duowan.mobile" + "/" + "com.yy.mobile.ui.splash.SplashActivity");
            context.sendBroadcast(it);
            MLog.debug(this, "send brocast count = " + num);
        } else if (intent.getAction().equals(YY_MSG_UPDATE)) {
            // The long extra is cast to int, and a missing extra gives 0.
            mTotal = (int) intent.getLongExtra("TOTAL", 0);
            MLog.debug(this, "yy msg count update total = " + mTotal);
        }
    }


}
