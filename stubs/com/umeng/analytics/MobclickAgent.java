/*
 * Stand-in for Umeng analytics (com.umeng.analytics): events are not sent anywhere here.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private static final MobclickAgent AGENT = new MobclickAgent();

    public static MobclickAgent getAgent() {
        return AGENT;
    }

    /** Loads the online settings: there are none here. */
    public static void a() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
