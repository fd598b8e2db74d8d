/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): no push service here; registration never completes.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void resumePush(Context context, String category) {
    }
}
