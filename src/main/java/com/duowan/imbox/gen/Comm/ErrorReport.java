/*
 * Bundles a CommUserbase with a list of ErrorLog entries and serialises them as JCE tags 0 and 1.
 * writeTo skips either field when it is null, and readFrom restores both from the same tags.
 * Reading relies on two static prototype objects, cache_tUB and cache_vError, which readFrom
 * builds on its first call and then shares across every ErrorReport instance. Each prototype is
 * passed to the stream's read call along with its tag.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ErrorReport extends JceStruct implements Cloneable {

    public CommUserbase tUB = null;
    public ArrayList<ErrorLog> vError = null;

    public String className() {
        return "Comm.ErrorReport";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.ErrorReport";
    }

    public ErrorReport() {
    }

    /**
     * Both references are stored as given, so the caller's CommUserbase and list are shared with
     * this object.
     */
    public ErrorReport(CommUserbase tUB, ArrayList<ErrorLog> vError) {
        this.tUB = tUB;
        this.vError = vError;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        ErrorReport t = (ErrorReport) o;
        return (JceUtil.equals(this.tUB, t.tUB))
                && (JceUtil.equals(this.vError, t.vError))
                ;
    }

    /**
     * Fixed zero hash for every instance, printed stack trace included, consistent with equals.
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

    public void writeTo(JceOutputStream _os) {
        if (null != tUB) {
            _os.write(tUB, 0);
        }
        if (null != vError) {
            _os.write(vError, 1);
        }
    }

    /**
     * Shared prototype for tag 0, null until the first readFrom and reused by every instance after
     * that.
     */
    static CommUserbase cache_tUB;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tUB) {
            cache_tUB = new CommUserbase();
        }
        this.tUB = (CommUserbase) _is.read(cache_tUB, 0, false);

        // The list gets one ErrorLog sample element because generic type arguments are erased at
        // run time, so only a real element shows what the list holds.
        if (null == cache_vError) {
            cache_vError = new ArrayList<ErrorLog>();
            ErrorLog tmp = new ErrorLog();
            cache_vError.add(tmp);
        }
        // The unchecked cast assumes tag 1 decodes to a list shaped like the prototype.
        this.vError = (ArrayList<ErrorLog>) _is.read(cache_vError, 1, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUB, "tUB");
        _ds.display(this.vError, "vError");
    }

    /**
     * Although declared after readFrom, this static field exists before any instance method runs;
     * it stays null until readFrom first fills it.
     */
    static ArrayList<ErrorLog> cache_vError;
}
