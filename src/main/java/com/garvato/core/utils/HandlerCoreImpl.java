/*
 * Wraps a client notification in a Runnable posted to the main looper's queue, so
 * ICoreManagerBase.notifyClients runs on the main thread. It runs after the caller returns, even
 * when the caller is already on the main thread.
 */
package com.garvato.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ICoreClient;

/**
 * Notifies clients from the main thread: the call is posted to the main looper.
 */
public class HandlerCoreImpl extends AbstractBaseCore implements IHandlerCore {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void notifyClientsInMainThread(final Class<? extends ICoreClient> clazz, final String methodName,
            final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ICoreManagerBase.notifyClients(clazz, methodName, args);
            }
        });
    }
}
