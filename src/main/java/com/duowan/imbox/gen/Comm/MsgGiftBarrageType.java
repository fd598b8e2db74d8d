/*
 * Pairs a text message with an optional icon byte array and encodes them as JCE tags 0 and 1.
 * writeTo and readFrom must agree on these tag numbers, and display prints both fields by name.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgGiftBarrageType extends JceStruct implements Cloneable {
    /**
     * Static one-element byte array passed to the stream only as the type to decode at tag 1. It
     * is created lazily and shared by every instance.
     */
    static byte[] cache_vIcon;
    public String sMsg = "";
    /**
     * vIcon starts null, so a default instance writes only sMsg at tag 0.
     */
    public byte[] vIcon = null;

    public String className() {
        return "Comm.MsgGiftBarrageType";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgGiftBarrageType";
    }

    public MsgGiftBarrageType() {
    }

    public MsgGiftBarrageType(String sMsg, byte[] vIcon) {
        this.sMsg = sMsg;
        this.vIcon = vIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgGiftBarrageType t = (MsgGiftBarrageType) o;
        // Equality compares the message text and the icon through JceUtil.
        return JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.vIcon, t.vIcon);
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
        // Each field is written only when non-null. An instance with both fields null writes
        // nothing at all.
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
        if (this.vIcon != null) {
            _os.write(this.vIcon, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString is given only the tag and the optional flag, with no current value to fall
        // back on.
        this.sMsg = _is.readString(0, false);
        if (cache_vIcon == null) {
            // The hint is built once, before its first use. Only its type matters here.
            cache_vIcon = new byte[1];
            cache_vIcon[0] = 0;
        }
        this.vIcon = (byte[]) _is.read(cache_vIcon, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vIcon, "vIcon");
    }
}
