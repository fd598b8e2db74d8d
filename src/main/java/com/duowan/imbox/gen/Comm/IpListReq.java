/*
 * Request struct carrying an int type, a long user id and two strings, serialised under JCE tags 0
 * to 3 in field order. writeTo always writes the two numbers and writes each string only when it
 * is non-null, and readFrom reads all four back from the same tags. The tag numbers used by
 * writeTo and readFrom form the wire layout, so renumbering one side without the other misplaces
 * values on decode. equals compares all four fields.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class IpListReq extends JceStruct implements Cloneable {

    public int iType = 0;
    public long yyuid = 0L;
    public String sAPN = "";
    public String sNetType = "";

    public String className() {
        return "Comm.IpListReq";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.IpListReq";
    }

    public IpListReq() {
    }

    public IpListReq(int iType, long yyuid, String sAPN, String sNetType) {
        this.iType = iType;
        this.yyuid = yyuid;
        this.sAPN = sAPN;
        this.sNetType = sNetType;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        IpListReq t = (IpListReq) o;
        return (JceUtil.equals(this.iType, t.iType))
                && (JceUtil.equals(this.yyuid, t.yyuid))
                && (JceUtil.equals(this.sAPN, t.sAPN))
                && (JceUtil.equals(this.sNetType, t.sNetType))
                ;
    }

    /**
     * Every instance hashes to 0 after printing a stack trace, which still agrees with equals.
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

    /**
     * Tags 0 and 1 are written even when their values are zero, since primitives have no null
     * state.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        _os.write(yyuid, 1);
        // Skipping a null string means the peer sees tag 2 or 3 as missing, which is different
        // from an empty string being sent.
        if (null != sAPN) {
            _os.write(sAPN, 2);
        }
        if (null != sNetType) {
            _os.write(sNetType, 3);
        }
    }

    static int cache_iType;

    public void readFrom(JceInputStream _is) {
        // The value already in iType, 0 for a fresh object, is what read receives as the default
        // for tag 0.
        this.iType = _is.read(this.iType, 0, false);

        this.yyuid = _is.read(this.yyuid, 1, false);

        // The strings are read by tag with required set to false, like every other field here.
        this.sAPN = _is.readString(2, false);

        this.sNetType = _is.readString(3, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.yyuid, "yyuid");
        _ds.display(this.sAPN, "sAPN");
        _ds.display(this.sNetType, "sNetType");

    }


}
