/*
 * Carries only a red envelope id, serialized in the JCE tagged format under tag 0. It shares that
 * field name and tag with MsgNormalRedEnvelopeType and MsgRedEnvelopeType but has no string field.
 * As a result, writeTo always writes exactly one value and readFrom reads one. equals compares the
 * id, display prints it, and clone returns a field copy.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 获取红包领取结果
 */
public final class MsgObtainRedEnvelopeType extends JceStruct implements Cloneable {

    /**
     * 红包ID
     */
    public long lRedEnvelopeId = 0;

    public String className() {
        return "Comm.MsgObtainRedEnvelopeType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgObtainRedEnvelopeType";
    }

    public MsgObtainRedEnvelopeType() {
    }

    /**
     * Stores the id; a default-constructed instance has 0.
     */
    public MsgObtainRedEnvelopeType(long lRedEnvelopeId) {
        this.lRedEnvelopeId = lRedEnvelopeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MsgObtainRedEnvelopeType t = (MsgObtainRedEnvelopeType) o;
        return (JceUtil.equals(this.lRedEnvelopeId, t.lRedEnvelopeId));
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
        // The long id is written unconditionally under tag 0.
        _os.write(this.lRedEnvelopeId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // With required set to false, a stream lacking tag 0 leaves the id at its current value,
        // for example 0 after the default constructor.
        this.lRedEnvelopeId = (long) _is.read(this.lRedEnvelopeId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lRedEnvelopeId, "lRedEnvelopeId");
    }

}
