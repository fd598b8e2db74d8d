/*
 * Delivers a batch of LiveBarrageMessage objects. getMessages never returns null, because the
 * constructor swaps a null argument for an empty ArrayList.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.LiveBarrageMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceiveLiveBarrageMessageEvent {
    private List<LiveBarrageMessage> messages;

    public ReceiveLiveBarrageMessageEvent(List<LiveBarrageMessage> messages) {
        this.messages = messages == null ? new ArrayList<LiveBarrageMessage>() : messages;
    }

    public List<LiveBarrageMessage> getMessages() {
        return messages;
    }
}
