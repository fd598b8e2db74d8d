/*
 * Carries a login reply with four Jce fields: a result code iRet at tag 0, a message at tag 1, a
 * request id at tag 2 and a session key at tag 3. writeTo always writes the two ints and skips
 * either string when it is null. readFrom reads the same four tags in the same order, all
 * optional. equals compares all four fields, and display prints them in tag order.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 登录回应
 */
public final class PushCmdS2C_LoginRsp extends JceStruct implements Cloneable {

    /**
     * 错误码
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMessage = "";
    /**
     * Echoed at tag 2; the caller can compare it with the id it sent, since the struct itself does
     * no matching.
     */
    public int iRequestId = 0;
    /**
     * Written at tag 3 only when non-null; a null key simply does not appear in the encoded frame.
     */
    public String sSessionKey = "";

    public String className() {
        return "Comm.PushCmdS2C_LoginRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdS2C_LoginRsp";
    }

    public PushCmdS2C_LoginRsp() {
    }

    public PushCmdS2C_LoginRsp(int iRet, String sMessage, int iRequestId, String sSessionKey) {
        this.iRet = iRet;
        this.sMessage = sMessage;
        this.iRequestId = iRequestId;
        this.sSessionKey = sSessionKey;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdS2C_LoginRsp t = (PushCmdS2C_LoginRsp) o;
        return (JceUtil.equals(this.iRet, t.iRet) && JceUtil.equals(this.sMessage, t.sMessage) && JceUtil.equals(this.iRequestId, t.iRequestId) && JceUtil.equals(this.sSessionKey, t.sSessionKey));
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
     * Write order follows ascending tags 0 to 3, the same order readFrom consumes them in.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iRet, 0);
        if (this.sMessage != null) {
            _os.write(this.sMessage, 1);
        }
        _os.write(this.iRequestId, 2);
        if (this.sSessionKey != null) {
            _os.write(this.sSessionKey, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Int fields pass their current value as the fallback, so missing tags 0 or 2 leave iRet
        // and iRequestId unchanged.
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMessage = _is.readString(1, false);
        this.iRequestId = _is.read(this.iRequestId, 2, false);
        // Both strings are taken from readString directly, so their "" defaults do not survive a
        // frame that lacks tags 1 or 3.
        this.sSessionKey = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRet, "iRet");
        _ds.display(this.sMessage, "sMessage");
        _ds.display(this.iRequestId, "iRequestId");
        _ds.display(this.sSessionKey, "sSessionKey");
    }

}
