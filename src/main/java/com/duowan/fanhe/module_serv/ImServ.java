/*
 * Implements the IM module's host callback by initializing the app model singleton and passing
 * each batch of received single-chat messages to its conversation model.
 */
package com.duowan.fanhe.module_serv;

import com.duowan.imbox.HostApi;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.lolbox.model.AppModel;

import java.util.List;

public class ImServ implements HostApi.IHostApi {

    @Override
    public void receiveSingleMessageEvent(List<SingleMessage> singleMessages) {
        AppModel.getInstance().init();
        AppModel.getInstance().getConversationModel()
                .onReceiveSingleMessage(singleMessages);
    }
}
