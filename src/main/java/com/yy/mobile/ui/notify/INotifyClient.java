package com.yy.mobile.ui.notify;

import com.garvato.core.ICoreClient;

/**
 * Receives the pushed notices once the app opens them (see MainActivity).
 */
public interface INotifyClient extends ICoreClient {
    void onNotify(NotifyInfo info) throws Exception;
}
