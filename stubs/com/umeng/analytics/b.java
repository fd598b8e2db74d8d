/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the obfuscated build's name of the event
 * call, handing on to MobclickAgent; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class b {

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
