/*
 * Delivers a batch of received GroupMessage objects. A null batch becomes an empty list, so
 * getMessages never returns null.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.GroupMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMessageEvent {

    private List<GroupMessage> messages;

    public ReceiveGroupMessageEvent(List<GroupMessage> messages) {
        this.messages = messages == null ? new ArrayList<GroupMessage>() : messages;
    }

    public List<GroupMessage> getMessages() {
        return messages;
    }


}
