package com.garvato.core.utils;

import com.garvato.core.IBaseCore;
import com.garvato.core.ICoreClient;

public interface IHandlerCore extends IBaseCore {

    /**
     * Notifies the clients of the given class on the main thread.
     * */
    void notifyClientsInMainThread(Class<? extends ICoreClient> clazz, String methodName, Object... args);

}
