/*
 * Handles event-bus message 1, which carries a list of public messages for the chat activity. Null
 * or empty lists are ignored. Any other list is posted as a task through the service registry,
 * with this listener and the list.
 */
package com.duowan.lolbox.publicaccount;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;

import java.util.List;

class PublicMessageListener extends ServiceListener {
    final BoxPublicChatActivity activity;

    PublicMessageListener(BoxPublicChatActivity activity) {
        this.activity = activity;
    }

    @ReceiveMessage(value = 1)
    public void onReceivePublicMsg(List messages) {
        if (messages == null || messages.size() <= 0)
            return;
        ServiceRegistry.post(new PublicMsgReceivedTask(this, messages));
    }
}
