/*
 * Holds one error entry, made of a name string, a value string and a long timespan, and moves it
 * through the JCE tagged stream format. writeTo emits the fields under tags 0, 1 and 2, and
 * readFrom takes them back from the same tags, so the two methods must change together whenever a
 * field is added or renumbered. equals compares all three fields, and display prints them under
 * their own names.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ErrorLog extends JceStruct implements Cloneable {

    public String sErrorName = "";
    public String sErrorValue = "";
    public long lErrorTimespan = 0L;

    public String className() {
        return "Comm.ErrorLog";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.ErrorLog";
    }

    public ErrorLog() {
    }

    public ErrorLog(String sErrorName, String sErrorValue, long lErrorTimespan) {
        this.sErrorName = sErrorName;
        this.sErrorValue = sErrorValue;
        this.lErrorTimespan = lErrorTimespan;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        ErrorLog t = (ErrorLog) o;
        return (JceUtil.equals(this.sErrorName, t.sErrorName))
                && (JceUtil.equals(this.sErrorValue, t.sErrorValue))
                && (JceUtil.equals(this.lErrorTimespan, t.lErrorTimespan))
                ;
    }

    /**
     * Every instance hashes to 0, which keeps hashing consistent with equals; each call also
     * prints a stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns whatever the superclass clone gives; if that throws CloneNotSupportedException the
     * result is null, and the assert fires only when assertions are enabled.
     */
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
     * Null strings are not written, so a reader finds their tags absent, while the long under tag
     * 2 is always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sErrorName) {
            _os.write(sErrorName, 0);
        }
        if (null != sErrorValue) {
            _os.write(sErrorValue, 1);
        }
        _os.write(lErrorTimespan, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.sErrorName = _is.readString(0, false);

        this.sErrorValue = _is.readString(1, false);

        // The field's current value, 0L after the no-argument constructor, is passed to read as
        // the default for tag 2.
        this.lErrorTimespan = _is.read(this.lErrorTimespan, 2, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sErrorName, "sErrorName");
        _ds.display(this.sErrorValue, "sErrorValue");
        _ds.display(this.lErrorTimespan, "lErrorTimespan");
    }


}
