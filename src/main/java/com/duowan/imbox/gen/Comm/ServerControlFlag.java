/*
 * Holds one boolean flag, bOpenIncome, written and read as optional Jce tag 0. equals compares
 * only that flag, and display prints it for debugging.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 服务器控制命令
 */
public final class ServerControlFlag extends JceStruct implements Cloneable {

    /**
     * Defaults to false, so a fresh object read from a frame without tag 0 stays false.
     */
    public boolean bOpenIncome = false;

    public String className() {
        return "Comm.ServerControlFlag";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.ServerControlFlag";
    }

    public ServerControlFlag() {
    }

    public ServerControlFlag(boolean bOpenIncome) {
        this.bOpenIncome = bOpenIncome;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (this.getClass() != o.getClass())) return false;
        ServerControlFlag t = (ServerControlFlag) o;
        return JceUtil.equals(this.bOpenIncome, t.bOpenIncome);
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
        // Always written, as a boolean is never null.
        _os.write(this.bOpenIncome, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Passes the current value as the fallback, so a missing tag 0 leaves the flag unchanged.
        this.bOpenIncome = _is.read(this.bOpenIncome, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Prints the single flag under its field name at the given indent level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.bOpenIncome, "bOpenIncome");
    }

}
