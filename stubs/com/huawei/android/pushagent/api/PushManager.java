/*
 * Stand-in for the Huawei push SDK (com.huawei.android.pushagent): no push service here; no token arrives.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
