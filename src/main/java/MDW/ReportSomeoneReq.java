/*
 * Encodes a request of four fields in declaration order under tags 0 to 3: a UserId, a long
 * yyuided, an int iReason and a free-text sOther. Only the two reference fields can be absent from
 * the output. readFrom reads every tag as optional, and display lists the fields in the same order
 * as writeTo.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 投诉别人
 */
public final class ReportSomeoneReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public long yyuided;
    public int iReason;
    public String sOther;

    public String className() {
        return "MDW.ReportSomeoneReq";
    }
    public String fullClassName() {
            return "MDW.ReportSomeoneReq";
        }

    public ReportSomeoneReq() {
        tId = null;
        yyuided = 0;
        iReason = 0;
        // sOther defaults to an empty string, not null, so a default instance still writes tag 3;
        // tId starts null and is omitted.
        sOther = "";
    }

    public ReportSomeoneReq(UserId tId, long yyuided, int iReason, String sOther) {
        this.tId = tId;
        this.yyuided = yyuided;
        this.iReason = iReason;
        this.sOther = sOther;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportSomeoneReq t =  (ReportSomeoneReq) o;
        // All four fields must match in order, and && stops at the first difference.
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(yyuided, t.yyuided))
            && (JceUtil.equals(iReason, t.iReason))
            && (JceUtil.equals(sOther, t.sOther));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e)  {
            assert(false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // yyuided and iReason are primitives and are always written, even as 0. Only tId and
        // sOther can be missing.
        _os.write(yyuided, 1);
        _os.write(iReason, 2);
        if (null != sOther) {
            _os.write(sOther, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // The static cache_tId is shared by all instances and created lazily on the first read.
        tId = (UserId) _is.read(cache_tId, 0, false);

        yyuided = _is.read(yyuided, 1, false);

        iReason = _is.read(iReason, 2, false);

        // Tag 3 is read as optional, matching writeTo, which leaves it out when sOther is null.
        sOther = _is.readString(3, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(yyuided, "yyuided");
        _ds.display(iReason, "iReason");
        _ds.display(sOther, "sOther");
    }
    static UserId cache_tId;
}
