/*
 * Holds one chat-room message (sender, room id, content, icon URL, time and sender name) and
 * converts it to and from the JCE tagged format. writeTo and readFrom use the same tags 0 to 6 in
 * the same order, so a change to one must be mirrored in the other. The nested MsgContent encodes
 * itself through its own methods.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgChatRoom extends JceStruct implements Cloneable {
    /**
     * Static prototype telling the input stream to decode a MsgContent at tag 3. It is created
     * lazily and shared across all instances.
     */
    static MsgContent cache_tMsgContent;
    /**
     * Ids default to -1 and the time to 0, so an unset room id is written as -1 at tag 2.
     */
    public long lMsgId = -1L;
    public long lSndrYyuid = -1L;
    public long lChatRoomId = -1L;
    public MsgContent tMsgContent = null;
    public String sIconUrl = "";
    public long lTime = 0L;
    public String sSndrName = "";

    public String className() {
        return "Comm.MsgChatRoom";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgChatRoom";
    }

    public MsgChatRoom() {
    }

    public MsgChatRoom(long lMsgId, long lSndrYyuid, long lChatRoomId, MsgContent tMsgContent, String sIconUrl, long lTime, String sSndrName) {
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.lChatRoomId = lChatRoomId;
        this.tMsgContent = tMsgContent;
        this.sIconUrl = sIconUrl;
        this.lTime = lTime;
        this.sSndrName = sSndrName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgChatRoom t = (MsgChatRoom) o;
        // Equality covers all seven fields, including the icon URL.
        return JceUtil.equals(this.lMsgId, t.lMsgId) && JceUtil.equals(this.lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(this.lChatRoomId, t.lChatRoomId) && JceUtil.equals(this.tMsgContent, t.tMsgContent) && JceUtil.equals(this.sIconUrl, t.sIconUrl) && JceUtil.equals(this.lTime, t.lTime) && JceUtil.equals(this.sSndrName, t.sSndrName);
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
        _os.write(this.lMsgId, 0);
        _os.write(this.lSndrYyuid, 1);
        _os.write(this.lChatRoomId, 2);
        // Null content, icon URL or sender name is skipped. The icon URL takes tag 4, so time and
        // sender name sit at tags 5 and 6 here, not at 4 and 5 as in MsgChat and MsgGroup.
        if (this.tMsgContent != null) {
            _os.write(this.tMsgContent, 3);
        }
        if (this.sIconUrl != null) {
            _os.write(this.sIconUrl, 4);
        }
        _os.write(this.lTime, 5);
        if (this.sSndrName != null) {
            _os.write(this.sSndrName, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is the fallback for each optional numeric tag, so missing input keeps
        // the defaults or earlier values.
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.lSndrYyuid = _is.read(this.lSndrYyuid, 1, false);
        this.lChatRoomId = _is.read(this.lChatRoomId, 2, false);
        // The prototype is made once, before tag 3 is first read.
        if (cache_tMsgContent == null) {
            cache_tMsgContent = new MsgContent();
        }
        this.tMsgContent = (MsgContent) _is.read(cache_tMsgContent, 3, false);
        this.sIconUrl = _is.readString(4, false);
        this.lTime = _is.read(this.lTime, 5, false);
        this.sSndrName = _is.readString(6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lSndrYyuid, "lSndrYyuid");
        _ds.display(this.lChatRoomId, "lChatRoomId");
        _ds.display(this.tMsgContent, "tMsgContent");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.lTime, "lTime");
        _ds.display(this.sSndrName, "sSndrName");
    }
}
