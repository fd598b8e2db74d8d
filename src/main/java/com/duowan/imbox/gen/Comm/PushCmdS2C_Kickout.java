/*
 * Holds an integer reason code and a text message, encoded as Jce tags 0 and 1. writeTo always
 * writes iReason but writes sMessage only when it is non-null. readFrom reads both fields back as
 * optional fields under the same tags, and display prints both at the given indent level.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushCmdS2C_Kickout extends JceStruct implements Cloneable {

    /**
     * 踢出原因
     */
    public int iReason = 0;
    public String sMessage = "";

    public String className() {
        return "Comm.PushCmdS2C_Kickout";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdS2C_Kickout";
    }

    public PushCmdS2C_Kickout() {
    }

    public PushCmdS2C_Kickout(int iReason, String sMessage) {
        this.iReason = iReason;
        this.sMessage = sMessage;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdS2C_Kickout t = (PushCmdS2C_Kickout) o;
        return (JceUtil.equals(this.iReason, t.iReason) && JceUtil.equals(this.sMessage, t.sMessage));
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
     * Tag numbers here and in readFrom must match pairwise: 0 for iReason, 1 for sMessage.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iReason, 0);
        if (this.sMessage != null) {
            _os.write(this.sMessage, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The current value is passed as the fallback, so a frame without tag 0 leaves iReason as
        // it was, 0 on a fresh object.
        this.iReason = _is.read(this.iReason, 0, false);
        // Unlike the int field, sMessage is overwritten by whatever readString returns even when
        // tag 1 is absent, so its "" default is not kept.
        this.sMessage = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iReason, "iReason");
        _ds.display(this.sMessage, "sMessage");
    }

}
