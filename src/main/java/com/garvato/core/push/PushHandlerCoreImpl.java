/*
 * Fans each incoming push intent out through notifyClients, naming IPushClient's onHandlePush as
 * the callback and passing the intent unchanged.
 */
package com.garvato.core.push;

import android.content.Intent;

import com.garvato.core.AbstractBaseCore;

/**
 * 将推送 Intent 转发给所有 IPushClient
 */
public class PushHandlerCoreImpl extends AbstractBaseCore implements IPushHandlerCore {

    @Override
    public void handleIntent(Intent intent) {
        notifyClients(IPushClient.class, "onHandlePush", intent);
    }
}
