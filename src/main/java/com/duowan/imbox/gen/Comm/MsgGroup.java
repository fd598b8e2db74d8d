/*
 * Holds one group message (sender, group id, content, time and sender name) and converts it to and
 * from the JCE tagged format. writeTo and readFrom use tags 0 to 5 in the same order, and any
 * change to a tag must be made in both methods. The nested MsgContent encodes and decodes itself.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgGroup extends JceStruct implements Cloneable {
    /**
     * Static prototype telling the input stream to decode a MsgContent at tag 3. It is shared by
     * all MsgGroup instances.
     */
    static MsgContent cache_tMsgContent;
    /**
     * Ids default to -1 and the time to 0. A fresh instance therefore writes -1 at tags 0 to 2 and
     * 0 at tag 4.
     */
    public long lMsgId = -1L;
    public long lSndrYyuid = -1L;
    public long lGroupId = -1L;
    public MsgContent tMsgContent = null;
    public long lTime = 0L;
    public String sSndrName = "";

    public String className() {
        return "Comm.MsgGroup";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgGroup";
    }

    public MsgGroup() {
    }

    public MsgGroup(long lMsgId, long lSndrYyuid, long lGroupId, MsgContent tMsgContent, long lTime, String sSndrName) {
        this.lMsgId = lMsgId;
        this.lSndrYyuid = lSndrYyuid;
        this.lGroupId = lGroupId;
        this.tMsgContent = tMsgContent;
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
        MsgGroup t = (MsgGroup) o;
        // All six fields take part in equality, compared through JceUtil.
        return JceUtil.equals(this.lMsgId, t.lMsgId) && JceUtil.equals(this.lSndrYyuid, t.lSndrYyuid) && JceUtil.equals(this.lGroupId, t.lGroupId) && JceUtil.equals(this.tMsgContent, t.tMsgContent) && JceUtil.equals(this.lTime, t.lTime) && JceUtil.equals(this.sSndrName, t.sSndrName);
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
        _os.write(this.lGroupId, 2);
        // Null content and a null sender name are skipped rather than written. The long fields are
        // always written.
        if (this.tMsgContent != null) {
            _os.write(this.tMsgContent, 3);
        }
        _os.write(this.lTime, 4);
        if (this.sSndrName != null) {
            _os.write(this.sSndrName, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Numeric reads use the current value as the fallback with required set to false, so
        // absent tags keep the defaults.
        this.lMsgId = _is.read(this.lMsgId, 0, false);
        this.lSndrYyuid = _is.read(this.lSndrYyuid, 1, false);
        this.lGroupId = _is.read(this.lGroupId, 2, false);
        // The prototype is created once, before tag 3 is first read.
        if (cache_tMsgContent == null) {
            cache_tMsgContent = new MsgContent();
        }
        this.tMsgContent = (MsgContent) _is.read(cache_tMsgContent, 3, false);
        this.lTime = _is.read(this.lTime, 4, false);
        this.sSndrName = _is.readString(5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lMsgId, "lMsgId");
        _ds.display(this.lSndrYyuid, "lSndrYyuid");
        _ds.display(this.lGroupId, "lGroupId");
        _ds.display(this.tMsgContent, "tMsgContent");
        _ds.display(this.lTime, "lTime");
        _ds.display(this.sSndrName, "sSndrName");
    }
}
