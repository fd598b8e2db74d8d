/*
 * Wraps a UserId and an int iGoto as a Jce struct. writeTo emits tag 0 only for a non-null tId and
 * always emits tag 1. readFrom reads both tags as optional, so tag numbers must match across
 * writer, reader and peer.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ReportGotoReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public int iGoto;

    public String className() {
        return "MDW.ReportGotoReq";
    }
    public String fullClassName() {
            return "MDW.ReportGotoReq";
        }

    public ReportGotoReq() {
        tId = null;
        iGoto = 0;
    }

    public ReportGotoReq(UserId tId, int iGoto) {
        this.tId = tId;
        this.iGoto = iGoto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportGotoReq t =  (ReportGotoReq) o;
        // Both fields must match and the classes must be identical, so a subclass instance never
        // equals this one.
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(iGoto, t.iGoto));
    }

    @Override
    public int hashCode() {
        // Prints a stack trace on each call and always returns 0, putting every instance in one
        // hash bucket.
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
            // Object.clone gives a shallow copy, so the copy and the original share one tId
            // object.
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
        _os.write(iGoto, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // cache_tId is a static UserId shared by all instances. It is created lazily before the
        // first read and handed to the stream for tag 0.
        tId = (UserId) _is.read(cache_tId, 0, false);

        iGoto = _is.read(iGoto, 1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGoto, "iGoto");
    }
    static UserId cache_tId;
}
