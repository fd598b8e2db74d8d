/*
 * Delivers received RoomMessage objects in a final public list. A null argument becomes an empty
 * ArrayList with capacity 0.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.RoomMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRoomMessageEvent {
    public final List<RoomMessage> messages;

    public ReceiveRoomMessageEvent(List<RoomMessage> messages) {
        this.messages = messages == null ? new ArrayList<RoomMessage>(0) : messages;
    }
}
