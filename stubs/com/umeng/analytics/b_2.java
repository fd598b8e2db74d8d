/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the obfuscated build's name of the event
 * calls, handing on to MobclickAgent; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class b_2 {

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }
}
