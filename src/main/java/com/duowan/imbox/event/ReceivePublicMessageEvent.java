/*
 * Delivers a batch of PublicMessage objects. A null list passed in is replaced by an empty one,
 * which keeps getMessages non-null.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.PublicMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceivePublicMessageEvent {
    private List<PublicMessage> messages;

    public ReceivePublicMessageEvent(List<PublicMessage> messages) {
        this.messages = messages == null ? new ArrayList<PublicMessage>() : messages;
    }

    public List<PublicMessage> getMessages() {
        return messages;
    }
}
