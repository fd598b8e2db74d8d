/*
 * Pairs one MomentCommentMsg with an integer message type, both held in public mutable fields.
 */
package com.duowan.imbox.event;

import MDW.MomentCommentMsg;

public class ReceiveMomentCommentMsgEvent {

    public MomentCommentMsg message;

    public int msgType;

    public ReceiveMomentCommentMsgEvent(MomentCommentMsg message, int msgType) {
        this.message = message;
        this.msgType = msgType;
    }
}
