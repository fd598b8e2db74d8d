/*
 * Reports the result of sending one RoomMessage held in a final public field.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.RoomMessage;

public class SendRoomMessageEvent {

    public final RoomMessage message;

    public SendRoomMessageEvent(RoomMessage message) {
        this.message = message;
    }

    // state 1 means sent successfully
    public boolean isSuccess(){
        // The boxed state is checked for null before it is unboxed for the comparison, so a
        // missing state reads as not sent instead of throwing.
        return message!=null && message.state!=null && message.state==1;
    }

}
