/*
 * Defines a Jce-encoded request carrying a UserId and two long ids. writeTo puts tId, lComId and
 * lMomId under tags 0, 1 and 2, and readFrom reads the same tags back. Those numbers must stay
 * identical in both methods and in the peer's schema.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 举报评论
 */
public final class ReportCommentReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public long lComId;
    public long lMomId;

    public String className() {
        return "MDW.ReportCommentReq";
    }
    public String fullClassName() {
            return "MDW.ReportCommentReq";
        }

    public ReportCommentReq() {
        tId = null;
        lComId = 0;
        lMomId = 0;
    }

    public ReportCommentReq(UserId tId, long lComId, long lMomId) {
        this.tId = tId;
        this.lComId = lComId;
        this.lMomId = lMomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportCommentReq t =  (ReportCommentReq) o;
        // Needs the exact same runtime class and all three fields equal, checked in order and
        // stopping at the first mismatch.
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(lComId, t.lComId))
            && (JceUtil.equals(lMomId, t.lMomId));
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances hash alike while
            // equal objects still hash equal.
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
        // A null tId is omitted, so the encoded data has no tag 0 at all.
        if (null != tId) {
            _os.write(tId, 0);
        }
        // Both long ids are always written, even when they are 0.
        _os.write(lComId, 1);
        _os.write(lMomId, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // The false flag makes tag 0 optional. cache_tId is one static UserId, created on first
        // read and shared by every instance.
        tId = (UserId) _is.read(cache_tId, 0, false);

        lComId = _is.read(lComId, 1, false);

        lMomId = _is.read(lMomId, 2, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lComId, "lComId");
        _ds.display(lMomId, "lMomId");
    }
    static UserId cache_tId;
}
