/*
 * Carries just a sender id and a chat-room id, serialized as JCE tags 0 and 1. writeTo and
 * readFrom must keep those two tag numbers in step, and display prints both values by name.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgChatRoomHeartbeat extends JceStruct implements Cloneable {
    /**
     * Both ids default to -1, so a heartbeat built with the no-argument constructor writes -1 at
     * tags 0 and 1.
     */
    public long lSndrYyuid = -1L;
    public long lChatRoomId = -1L;

    public String className() {
        return "Comm.MsgChatRoomHeartbeat";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgChatRoomHeartbeat";
    }

    public MsgChatRoomHeartbeat() {
    }

    public MsgChatRoomHeartbeat(long lSndrYyuid, long lChatRoomId) {
        this.lSndrYyuid = lSndrYyuid;
        this.lChatRoomId = lChatRoomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgChatRoomHeartbeat t = (MsgChatRoomHeartbeat) o;
        return JceUtil.equals(this.lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(this.lChatRoomId, t.lChatRoomId);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both fields are primitives and are written on every call, with no null checks needed.
        _os.write(this.lSndrYyuid, 0);
        _os.write(this.lChatRoomId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is passed as the fallback with required set to false, so an absent tag
        // leaves that id unchanged, for example still -1 on a fresh object.
        this.lSndrYyuid = _is.read(this.lSndrYyuid, 0, false);
        this.lChatRoomId = _is.read(this.lChatRoomId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lSndrYyuid, "lSndrYyuid");
        _ds.display(this.lChatRoomId, "lChatRoomId");
    }
}
