package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser;

import android.os.Message;

/**
 * Callback through which processors push a Message to their clients.
 */
public interface IDownloadMessageSender {
    void sendMessageToClients(Message sendMsg);
}
