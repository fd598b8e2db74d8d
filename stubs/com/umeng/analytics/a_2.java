/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the obfuscated build's name of the agent's
 * session and event calls, handing on to MobclickAgent; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class a_2 {

    /** Loads the online settings: there are none here. */
    public static void a() {
        MobclickAgent.a();
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }
}
