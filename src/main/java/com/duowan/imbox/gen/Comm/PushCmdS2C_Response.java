/*
 * Holds a reply frame: a long request id at Jce tag 0, an int type at tag 1, an opaque byte
 * payload at tag 2, an int result code at tag 3 and an app id string at tag 4. writeTo writes the
 * three numbers always and skips the byte array or the string when null. readFrom reads all five
 * tags as optional, using a shared one-byte sample array so the stream decodes tag 2 as bytes.
 * equals compares every field, the payload included.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushCmdS2C_Response extends JceStruct implements Cloneable {

    /**
     * Built once on the first readFrom and shared by all instances; its single zero byte is only a
     * type sample, never payload data.
     */
    static byte[] cache_vData;
    public long lRequestId = 0L;
    /**
     * Defaults to -1 rather than 0, and readFrom passes this current value as the fallback, so a
     * frame lacking tag 1 leaves -1 on a fresh object.
     */
    public int iType = -1;
    public byte[] vData = null;
    /**
     * Likewise -1 by default, kept by readFrom when tag 3 is missing.
     */
    public int iRetCode = -1;
    /**
     * The "im" default applies only to objects built with the no-argument constructor; readFrom
     * replaces it with readString's result for tag 4.
     */
    public String sAppId = "im";

    public String className() {
        return "Comm.PushCmdS2C_Response";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdS2C_Response";
    }

    public PushCmdS2C_Response() {
    }

    public PushCmdS2C_Response(long lRequestId, int iType, byte[] vData, int iRetCode, String sAppId) {
        this.lRequestId = lRequestId;
        this.iType = iType;
        this.vData = vData;
        this.iRetCode = iRetCode;
        this.sAppId = sAppId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdS2C_Response t = (PushCmdS2C_Response) o;
        return (JceUtil.equals(this.lRequestId, t.lRequestId) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.vData, t.vData) && JceUtil.equals(this.iRetCode, t.iRetCode) && JceUtil.equals(this.sAppId, t.sAppId));
    }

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
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Tags go out in ascending order 0 to 4, matching readFrom; reordering one side without the
     * other would put values into the wrong fields.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lRequestId, 0);
        _os.write(this.iType, 1);
        if (this.vData != null) {
            _os.write(this.vData, 2);
        }
        _os.write(this.iRetCode, 3);
        if (this.sAppId != null) {
            _os.write(this.sAppId, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.lRequestId = _is.read(this.lRequestId, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        // Lazily creates the shared sample on first use; later reads reuse it.
        if (cache_vData == null) {
            cache_vData = new byte[]{0};
        }
        // vData receives the array decoded from tag 2, not the sample passed in, which only tells
        // the reader the field type.
        this.vData = _is.read(cache_vData, 2, false);
        this.iRetCode = _is.read(this.iRetCode, 3, false);
        this.sAppId = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lRequestId, "lRequestId");
        _ds.display(this.iType, "iType");
        _ds.display(this.vData, "vData");
        _ds.display(this.iRetCode, "iRetCode");
        _ds.display(this.sAppId, "sAppId");
    }

}
