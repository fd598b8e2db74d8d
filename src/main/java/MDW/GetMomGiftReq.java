/*
 * Holds a request with a user identity, a long lMomId and an int iFrom, encoded under JCE tags 0,
 * 1 and 2. The two numbers are primitives, so writeTo always writes them, as 0 when unset, while
 * the identity is written only when it is non-null. readFrom reads the same tags back, and display
 * prints the fields in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetMomGiftReq extends JceStruct implements Cloneable {

    public UserId tId;
    public long lMomId;
    public int iFrom;

    public GetMomGiftReq() {
        tId = null;
        lMomId = 0L;
        iFrom = 0;
    }

    public String className() {
        return "MDW.GetMomGiftReq";
    }

    public String fullClassName() {
        return "MDW.GetMomGiftReq";
    }

    public GetMomGiftReq(UserId tid, long lMomId, int iFrom) {
        this.tId = null;
        this.lMomId = 0L;
        this.iFrom = 0;
        tId = tid;
        this.lMomId = lMomId;
        this.iFrom = iFrom;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetMomGiftReq)) {
            return false;
        } else {
            GetMomGiftReq t = (GetMomGiftReq) o;
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(lMomId, t.lMomId) && JceUtil.equals(iFrom, t.iFrom);
        }
    }

    /**
     * Every instance hashes to 0; each call also prints the stack trace of an exception thrown and
     * caught inside the method.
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
        // Primitive fields have no null case, so tags 1 and 2 are present in every encoded
        // request, even when their values are 0.
        _os.write(lMomId, 1);
        _os.write(iFrom, 2);
    }

    /**
     * Static template for decoding tag 0, created on the first readFrom and then reused by every
     * instance.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The current field value is passed as the default, so a stream without tag 1 or 2 leaves
        // lMomId or iFrom unchanged.
        lMomId = _is.read(lMomId, 1, false);
        iFrom = _is.read(iFrom, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(iFrom, "iFrom");
    }
}
