/*
 * Delivers a single BarNotifyMessage through a final public field set once in the constructor.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.BarNotifyMessage;

public class ReceiveBarNotifyMessageEvent {
    public final BarNotifyMessage message;

    public ReceiveBarNotifyMessageEvent(BarNotifyMessage message) {
        this.message = message;
    }
}
