/*
 * Delivers a batch of SingleMessage objects. The constructor turns a null list into an empty one,
 * so callers can iterate getMessages without a null check.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.SingleMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceiveSingleMessageEvent {

    private List<SingleMessage> messages;

    public ReceiveSingleMessageEvent(List<SingleMessage> messages) {
        this.messages = messages == null ? new ArrayList<SingleMessage>() : messages;
    }

    public List<SingleMessage> getMessages() {
        return messages;
    }


}
