/*
 * Reports the result of sending one SingleMessage, stored as given.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.SingleMessage;

public class SendSingleMessageEvent {

    private SingleMessage message;

    public SendSingleMessageEvent(SingleMessage message) {
        this.message = message;
    }


    public SingleMessage getMessage() {
        return message;
    }

    // state 1 means sent successfully
    public boolean isSuccess() {
        // Returns false when the message is null; otherwise it counts as a success only when the
        // state is exactly 1.
        return message != null && message.getState() == 1;
    }

}
