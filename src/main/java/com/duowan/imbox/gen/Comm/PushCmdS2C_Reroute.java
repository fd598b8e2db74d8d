/*
 * Holds a host string sIp at Jce tag 0 and an int sPort at tag 1. writeTo skips sIp when it is
 * null but always writes sPort. readFrom reads both tags back as optional, and equals compares
 * both fields.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PushCmdS2C_Reroute extends JceStruct implements Cloneable {

    public String sIp = "";
    /**
     * Stored and encoded as an int despite the s prefix; writeTo and readFrom treat it as a number
     * at tag 1.
     */
    public int sPort = 0;

    public String className() {
        return "Comm.PushCmdS2C_Reroute";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.PushCmdS2C_Reroute";
    }

    public PushCmdS2C_Reroute() {
    }

    public PushCmdS2C_Reroute(String sIp, int sPort) {
        this.sIp = sIp;
        this.sPort = sPort;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        PushCmdS2C_Reroute t = (PushCmdS2C_Reroute) o;
        return (JceUtil.equals(this.sIp, t.sIp) && JceUtil.equals(this.sPort, t.sPort));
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
     * Tag 0 is used only when sIp is non-null, while tag 1 is always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sIp != null) {
            _os.write(this.sIp, 0);
        }
        _os.write(this.sPort, 1);
    }

    public void readFrom(JceInputStream _is) {
        // sIp takes readString's result for tag 0 directly, so a frame without it does not keep
        // the "" default.
        this.sIp = _is.readString(0, false);
        // sPort keeps its current value when tag 1 is missing, because that value is the fallback
        // argument.
        this.sPort = _is.read(this.sPort, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sIp, "sIp");
        _ds.display(this.sPort, "sPort");
    }

}
