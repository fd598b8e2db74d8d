/*
 * Carries the user's identifier under tag 0 and an MD5 string under tag 1 in the JCE tagged
 * format. writeTo encodes each non-null field, readFrom decodes both in the same tag order, and
 * display prints them. The tags must match the peer's on both sides.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Request for the chartlet set: the user under tag 0 and the MD5 of the set held under tag 1.
 */
public final class GetChartletSetReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public String sMD5Str = "";

    public String className() {
        return "MDW.GetChartletSetReq";
    }

    public String fullClassName() {
        return "MDW.GetChartletSetReq";
    }

    public GetChartletSetReq() {
    }

    public GetChartletSetReq(UserId tId, String sMD5Str) {
        this.tId = tId;
        this.sMD5Str = sMD5Str;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetChartletSetReq t = (GetChartletSetReq) o;
        return (JceUtil.equals(tId, t.tId)
        && JceUtil.equals(sMD5Str, t.sMD5Str));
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

    /**
     * The copy is shallow, so the clone shares the same UserId object. The String field can be
     * shared without risk to the other copy, since Strings are immutable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null tId omits tag 0, while the MD5 string can still be sent under tag 1.
        if (null != tId) {
            _os.write(tId, 0);
        }
        // sMD5Str starts as "", so tag 1 is written unless a caller sets it to null.
        if (null != sMD5Str) {
            _os.write(sMD5Str, 1);
        }
    }

    /**
     * This is the decoding template for tag 0. It is built on the first readFrom and reused by all
     * instances.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Tag 1 is read as an optional string, so its absence raises no error.
        this.sMD5Str = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sMD5Str, "sMD5Str");
    }
}
