/*
 * Holds four live-room counters and moves them through the JCE tagged binary format. writeTo emits
 * the fields under tags 0 to 3 in declaration order, and readFrom reads them back under the same
 * tags. The tag numbers, not the field order, tie a writer to a reader, so renumbering a tag
 * breaks exchange with peers that use the old number. equals compares all four counters, display
 * prints each one under its field name, and clone gives a field-by-field copy.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 直播间相关信息
 */
public final class MsgLiveInfoType extends JceStruct implements Cloneable {

    /**
     * 当前在线人数
     */
    public int iOnlineCount = 0;

    /**
     * 访问总量
     */
    public int iOnlineTotal = 0;

    /**
     * 总赞数
     */
    public int iFavorTotal = 0;

    /**
     * 评论总数
     */
    public int iCommentTotal = 0;

    /**
     * Returns the module-qualified name (Comm plus class name), whereas fullClassName returns the
     * Java package path.
     */
    public String className() {
        return "Comm.MsgLiveInfoType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgLiveInfoType";
    }

    public MsgLiveInfoType() {
    }

    /**
     * Sets all four counters at once; the no-argument constructor instead leaves each at 0.
     */
    public MsgLiveInfoType(int iOnlineCount, int iOnlineTotal, int iFavorTotal, int iCommentTotal) {
        this.iOnlineCount = iOnlineCount;
        this.iOnlineTotal = iOnlineTotal;
        this.iFavorTotal = iFavorTotal;
        this.iCommentTotal = iCommentTotal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgLiveInfoType t = (MsgLiveInfoType) o;
        return (JceUtil.equals(this.iOnlineCount, t.iOnlineCount))
                && (JceUtil.equals(this.iOnlineTotal, t.iOnlineTotal))
                && (JceUtil.equals(this.iFavorTotal, t.iFavorTotal))
                && (JceUtil.equals(this.iCommentTotal, t.iCommentTotal));
    }

    @Override
    public int hashCode () {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every counter is written, including zeros, so a reader always finds tags 0 to 3 in a
        // stream produced here.
        _os.write(this.iOnlineCount, 0);
        _os.write(this.iOnlineTotal, 1);
        _os.write(this.iFavorTotal, 2);
        _os.write(this.iCommentTotal, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as the default with required set to false, so
        // a tag missing from the stream leaves that counter unchanged (0 on a fresh instance)
        // instead of failing.
        this.iOnlineCount = (int) _is.read(this.iOnlineCount, 0, false);
        this.iOnlineTotal = (int) _is.read(this.iOnlineTotal, 1, false);
        this.iFavorTotal = (int) _is.read(this.iFavorTotal, 2, false);
        this.iCommentTotal = (int) _is.read(this.iCommentTotal, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iOnlineCount, "iOnlineCount");
        _ds.display(this.iOnlineTotal, "iOnlineTotal");
        _ds.display(this.iFavorTotal, "iFavorTotal");
        _ds.display(this.iCommentTotal, "iCommentTotal");
    }

}
