/*
 * Holds a request with a user identity, an int iType and a long lId, encoded under JCE tags 0, 1
 * and 2. The identity is written only when non-null, while both numbers are always written.
 * readFrom reads the same tags back and keeps the current numeric values when their tags are
 * missing. display prints all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetNoDisturbModeReq extends JceStruct implements Cloneable {

    public UserId tId;
    public int iType;
    public long lId;

    public GetNoDisturbModeReq() {
        tId = null;
        iType = 0;
        lId = 0L;
    }

    public String className() {
        return "MDW.GetNoDisturbModeReq";
    }

    public String fullClassName() {
        return "MDW.GetNoDisturbModeReq";
    }

    public GetNoDisturbModeReq(UserId tid, int iType, long lId) {
        this.tId = null;
        this.iType = 0;
        this.lId = 0L;
        tId = tid;
        this.iType = iType;
        this.lId = lId;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetNoDisturbModeReq)) {
            return false;
        } else {
            GetNoDisturbModeReq t = (GetNoDisturbModeReq) o;
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(iType, t.iType) && JceUtil.equals(lId, t.lId);
        }
    }

    /**
     * Every instance hashes to 0; each call also prints the stack trace of an exception it throws
     * and catches itself.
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
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        // Primitives cannot be null, so tags 1 and 2 are always present in the output, as 0 when
        // unset.
        _os.write(iType, 1);
        _os.write(lId, 2);
    }

    /**
     * Static decoding template for tag 0, created once on the first readFrom and shared by all
     * instances.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The current iType and lId are passed as defaults, so for example a fresh instance keeps
        // 0 when the stream omits tag 1 or tag 2.
        iType = _is.read(iType, 1, false);
        lId = _is.read(lId, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
        _ds.display(lId, "lId");
    }
}
