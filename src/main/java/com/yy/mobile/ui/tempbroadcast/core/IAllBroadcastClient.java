package com.yy.mobile.ui.tempbroadcast.core;

import com.garvato.core.ICoreClient;

/**
 * Clients of the all-service activity broadcast: its page (url, json) and the banner shown or
 * hidden.
 */
public interface IAllBroadcastClient extends ICoreClient {
    void onQuanfuBroadcast(String url, String json);

    void onQuanfuBroadcastShow();

    void onQuanfuBroadcastHide();
}
