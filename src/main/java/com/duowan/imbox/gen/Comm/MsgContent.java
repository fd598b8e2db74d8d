/*
 * Describes a message body as an int content type, an optional byte array and a text string, and
 * encodes them as JCE tags 0, 1 and 2. The other message structs in this package nest this type,
 * and their writeTo and readFrom hand off to the methods here.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgContent extends JceStruct implements Cloneable {
    /**
     * Static one-element array used only as a type hint so the stream decodes tag 1 as bytes. It
     * is shared by all instances.
     */
    static byte[] cache_vData;
    public int iMsgContentType = 0;
    /**
     * vData starts as null, so writeTo omits tag 1 until a byte array is assigned. sMsg starts as
     * an empty string and is therefore written.
     */
    public byte[] vData = null;
    public String sMsg = "";

    public String className() {
        return "Comm.MsgContent";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.MsgContent";
    }

    public MsgContent() {
    }

    public MsgContent(int iMsgContentType, byte[] vData, String sMsg) {
        this.iMsgContentType = iMsgContentType;
        this.vData = vData;
        this.sMsg = sMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        MsgContent t = (MsgContent) o;
        return JceUtil.equals(this.iMsgContentType, t.iMsgContentType) && JceUtil.equals(this.vData, t.vData) && JceUtil.equals(this.sMsg, t.sMsg);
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
        _os.write(this.iMsgContentType, 0);
        // Null references are left out of the stream, while the content type at tag 0 is always
        // written.
        if (this.vData != null) {
            _os.write(this.vData, 1);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iMsgContentType = _is.read(this.iMsgContentType, 0, false);
        // The hint is built once with a single zero byte. Its contents do not matter, only its
        // array type.
        if (cache_vData == null) {
            cache_vData = new byte[1];
            cache_vData[0] = 0;
        }
        this.vData = (byte[]) _is.read(cache_vData, 1, false);
        // Unlike the int read above, readString takes no fallback value, so the field's prior
        // content is not passed in.
        this.sMsg = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iMsgContentType, "iMsgContentType");
        _ds.display(this.vData, "vData");
        _ds.display(this.sMsg, "sMsg");
    }
}
