/*
 * Holds a message string and an icon byte array, serialised under JCE tags 0 and 1. writeTo skips
 * either field when it is null. readFrom reads the string directly and reads the byte array
 * against a static one-byte prototype, which it creates on first use and shares with every
 * instance. equals compares the two fields, and display prints them under their names.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgBaseBarrageType extends JceStruct implements Cloneable {

    public String sMsg = "";
    public byte[] vIcon = null;

    public String className() {
        return "Comm.MsgBaseBarrageType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgBaseBarrageType";
    }

    public MsgBaseBarrageType() {
    }

    public MsgBaseBarrageType(String sMsg, byte[] vIcon) {
        this.sMsg = sMsg;
        this.vIcon = vIcon;
    }

    /**
     * A null argument returns false before any field is compared.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        MsgBaseBarrageType t = (MsgBaseBarrageType) o;
        return (JceUtil.equals(this.sMsg, t.sMsg))
                && (JceUtil.equals(this.vIcon, t.vIcon))
                ;
    }

    /**
     * Returns 0 for every instance after printing a stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * A null string or icon leaves its tag out of the output entirely.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != vIcon) {
            _os.write(vIcon, 1);
        }
    }

    /**
     * Byte-array prototype for tag 1, null until the first readFrom and shared by all instances
     * afterwards.
     */
    static byte[] cache_vIcon;

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);

        if (null == cache_vIcon) {
            cache_vIcon = (byte[]) new byte[]{(byte) 0};
        }
        // The result is cast back to byte[] and replaces any icon the object held before.
        this.vIcon = (byte[]) _is.read(cache_vIcon, 1, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vIcon, "vIcon");

    }


}
