/*
 * Carries a user identity and five numeric values as a JCE struct. tId sits under tag 0; lMomId,
 * lComId and lYyuid are longs under tags 1 to 3; iOp and iFrom are ints under tags 4 and 5.
 * writeTo skips only tId when it is null and writes every primitive on each call. readFrom reads
 * the six tags back as optional, in the same order, with a static UserId prototype for tag 0.
 * equals compares all six fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// 审核评论
public final class AuditCommentReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public long lMomId = 0;
    public long lComId = 0;
    public long lYyuid = 0;
    public int iOp = 0;
    public int iFrom = 0;

    public String className() {
        return "MDW.AuditCommentReq";
    }

    public String fullClassName() {
        return "MDW.AuditCommentReq";
    }

    public AuditCommentReq() {
    }

    public AuditCommentReq(UserId tId, long lMomId, long lComId, long lYyuid, int iOp, int iFrom) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lComId = lComId;
        this.lYyuid = lYyuid;
        this.iOp = iOp;
        this.iFrom = iFrom;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuditCommentReq t = (AuditCommentReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lMomId, t.lMomId)) && (JceUtil.equals(lComId, t.lComId)) && (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(iOp, t.iOp)) && (JceUtil.equals(iFrom, t.iFrom));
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
            assert false; // 不可能走到这里
        }
        return o;
    }

    /**
     * Each tag must stay unique and match readFrom; for example, reading iOp from tag 5 would load
     * the iFrom value.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
        _os.write(lComId, 2);
        _os.write(lYyuid, 3);
        _os.write(iOp, 4);
        _os.write(iFrom, 5);
    }

    /**
     * Static type template for decoding tag 0, built once and shared by every instance.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        lComId = _is.read(lComId, 2, false);
        lYyuid = _is.read(lYyuid, 3, false);
        // The current values of iOp and iFrom are passed so the stream decodes tags 4 and 5 as
        // ints; the false flag makes both optional.
        iOp = _is.read(iOp, 4, false);
        iFrom = _is.read(iFrom, 5, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(lComId, "lComId");
        _ds.display(lYyuid, "lYyuid");
        _ds.display(iOp, "iOp");
        _ds.display(iFrom, "iFrom");
    }

}
