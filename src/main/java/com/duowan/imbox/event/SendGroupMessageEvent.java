/*
 * Reports the result of sending one GroupMessage, stored as given.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.GroupMessage;

public class SendGroupMessageEvent {

    private GroupMessage message;

    public SendGroupMessageEvent(GroupMessage message) {
        this.message = message;
    }

    public GroupMessage getMessage() {
        return message;
    }

    // state 1 means sent successfully
    public boolean isSuccess() {
        // Returns false for a null message; otherwise it returns true only when getState() equals
        // 1, so state 0 or 2 gives false.
        return message != null && message.getState() == 1;
    }

}
