/*
 * Holds a red envelope id and a description, and serializes them in the JCE tagged format, the id
 * under tag 0 and the description under tag 1. Unlike the numeric id, the string is optional on
 * the wire: writeTo omits tag 1 when sDesc is null, and readFrom reads it through readString,
 * which takes no default value. The layout is the same as MsgRedEnvelopeType's, with the second
 * string holding a description here rather than a password.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 普通版红包内容
 */
public final class MsgNormalRedEnvelopeType extends JceStruct implements Cloneable {

    /**
     * 红包ID
     */
    public long lRedEnvelopeId = 0;

    /**
     * 描述
     */
    public String sDesc = "";

    public String className() {
        return "Comm.MsgNormalRedEnvelopeType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgNormalRedEnvelopeType";
    }

    public MsgNormalRedEnvelopeType() {
    }

    /**
     * sDesc is stored as given, including null, in which case writeTo leaves tag 1 out.
     */
    public MsgNormalRedEnvelopeType(long lRedEnvelopeId, String sDesc) {
        this.lRedEnvelopeId = lRedEnvelopeId;
        this.sDesc = sDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgNormalRedEnvelopeType t = (MsgNormalRedEnvelopeType) o;
        return (JceUtil.equals(this.lRedEnvelopeId, t.lRedEnvelopeId))
                && (JceUtil.equals(this.sDesc, t.sDesc));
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
        _os.write(this.lRedEnvelopeId, 0);

        // This guard keeps a null description away from the stream write; an empty string is
        // non-null and is still written as tag 1.
        if (null != this.sDesc) {
            _os.write(this.sDesc, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lRedEnvelopeId = (long) _is.read(this.lRedEnvelopeId, 0, false);
        // No fallback value is passed here, so the field takes whatever readString returns for tag
        // 1 instead of keeping its prior content.
        this.sDesc = (String) _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lRedEnvelopeId, "lRedEnvelopeId");
        _ds.display(this.sDesc, "sDesc");
    }

}
