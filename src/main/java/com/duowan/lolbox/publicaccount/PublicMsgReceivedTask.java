package com.duowan.lolbox.publicaccount;

import java.util.List;

/**
 * Hands public-account messages received by {@link PublicMessageListener} to its chat screen,
 * off the receiving thread: the screen keeps those of its own account and shows them through
 * its handler.
 */
class PublicMsgReceivedTask implements Runnable {
    private final PublicMessageListener listener;
    private final List messages;

    PublicMsgReceivedTask(PublicMessageListener listener, List messages) {
        this.listener = listener;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (listener.activity == null || listener.activity.isFinishing()) {
            return;
        }
        listener.activity.appendMessages(messages);
    }
}
