/*
 * Holds a single int, iRequestId, written and read as optional Jce tag 0. equals compares only
 * that id, and display prints it for debugging.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushCmdS2C_LogoutRsp extends JceStruct implements Cloneable {

    /**
     * The only field, so it alone decides equality between two instances.
     */
    public int iRequestId = 0;

    public String className() {
        return "Comm.PushCmdS2C_LogoutRsp";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdS2C_LogoutRsp";
    }

    public PushCmdS2C_LogoutRsp() {
    }

    public PushCmdS2C_LogoutRsp(int iRequestId) {
        this.iRequestId = iRequestId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdS2C_LogoutRsp t = (PushCmdS2C_LogoutRsp) o;
        return JceUtil.equals(this.iRequestId, t.iRequestId);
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

    public void writeTo(JceOutputStream _os) {
        // Always written, even when 0, because an int is never null.
        _os.write(this.iRequestId, 0);
    }

    public void readFrom(JceInputStream _is) {
        // A frame without tag 0 keeps the current value, which is 0 on a freshly built object.
        this.iRequestId = _is.read(this.iRequestId, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        // One field, so the debug output is a single iRequestId line at the given level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRequestId, "iRequestId");
    }

}
