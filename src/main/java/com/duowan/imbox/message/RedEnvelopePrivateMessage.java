/*
 * Carries an envelope id and password serialized as MsgRedEnvelopeType in the extra bytes, with a
 * null content string; it matches RedEnvelopePasswordMessage field for field and differs only by
 * reporting message type 24.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgRedEnvelopeType;
import com.duowan.taf.jce.JceInputStream;

public class RedEnvelopePrivateMessage implements MessageContent {

    public long id;
    public String password;

    public RedEnvelopePrivateMessage() {
    }

    public RedEnvelopePrivateMessage(long id, String password) {
        this.id = id;
        this.password = password;
    }

    @Override
    public void decode(String content, byte[] extra, byte[] attachment) {
        // Null extra leaves id and password as they were; otherwise both are read back in the
        // layout getContent writes.
        if (extra != null) {
            MsgRedEnvelopeType msg = new MsgRedEnvelopeType();
            msg.readFrom(new JceInputStream(extra));
            this.id = msg.lRedEnvelopeId;
            this.password = msg.sPassword;
        }
    }

    @Override
    public Pair<String, byte[]> getContent() {
        MsgRedEnvelopeType msg = new MsgRedEnvelopeType();
        msg.lRedEnvelopeId = id;
        msg.sPassword = this.password;
        return new Pair<String, byte[]>(null, msg.toByteArray());
    }

    @Override
    public byte[] getAttachment() {
        return null;
    }

    @Override
    public int getMessageType() {
        return 24;
    }
}
