/*
 * Carries an envelope id and description serialized together as MsgNormalRedEnvelopeType in the
 * extra bytes, reported as message type 23; getContent and decode mirror each other, and the
 * content string is always null.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgNormalRedEnvelopeType;
import com.duowan.taf.jce.JceInputStream;

public class RedEnvelopeNormalMessage implements MessageContent {

    public long id;
    public String desc;

    public RedEnvelopeNormalMessage() {
    }

    public RedEnvelopeNormalMessage(long id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    @Override
    public void decode(String content, byte[] extra, byte[] attachment) {
        // With null extra both fields keep their prior values, 0 and null after the no-argument
        // constructor.
        if (extra != null) {
            MsgNormalRedEnvelopeType msg = new MsgNormalRedEnvelopeType();
            msg.readFrom(new JceInputStream(extra));
            this.id = msg.lRedEnvelopeId;
            this.desc = msg.sDesc;
        }
    }

    @Override
    public Pair<String, byte[]> getContent() {
        MsgNormalRedEnvelopeType msg = new MsgNormalRedEnvelopeType();
        msg.lRedEnvelopeId = id;
        msg.sDesc = this.desc;
        return new Pair<String, byte[]>(null, msg.toByteArray());
    }

    @Override
    public byte[] getAttachment() {
        return null;
    }

    @Override
    public int getMessageType() {
        return 23;
    }
}
