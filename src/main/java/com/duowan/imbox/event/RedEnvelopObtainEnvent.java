/*
 * Identifies an obtained red envelope by chat type, chat id and envelope id, held in final public
 * fields set once.
 */
package com.duowan.imbox.event;

public class RedEnvelopObtainEnvent {

    public final int chatType;
    public final long chatId;
    public final long redEnvelopeId;

    public RedEnvelopObtainEnvent(int chatType, long chatId, long redEnvelopeId) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.redEnvelopeId = redEnvelopeId;
    }
}
