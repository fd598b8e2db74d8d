/*
 * Stand-in for the Huawei push SDK (com.huawei.android.pushagent): no push service here; no token arrives.
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
