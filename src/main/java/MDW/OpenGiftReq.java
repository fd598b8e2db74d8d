/*
 * Request pairing a UserId with a record id, encoded under JCE tags 0 and 1. readFrom must read
 * the tags with the same numbers writeTo uses, or the fields land in the wrong slots.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OpenGiftReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    /**
     * Sent under tag 1 and written even when it is 0. A decoded request keeps the current value if
     * the tag is absent.
     */
    public long lRSRecordId = 0L;

    public String className() {
        return "MDW.OpenGiftReq";
    }

    public String fullClassName() {
        return "MDW.OpenGiftReq";
    }

    public OpenGiftReq() {
    }

    public OpenGiftReq(UserId tId, long lRSRecordId) {
        this.tId = tId;
        this.lRSRecordId = lRSRecordId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        OpenGiftReq t = (OpenGiftReq) o;
        // Both fields must match for equality. A clone compares equal to its source because both
        // hold the same tId and record id.
        return (JceUtil.equals(tId, t.tId) && JceUtil.equals(lRSRecordId, t.lRSRecordId));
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
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lRSRecordId, 1);
    }

    /**
     * Static prototype that shows the stream which type sits at tag 0. It is created on the first
     * decode and then reused by every instance.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lRSRecordId = _is.read(lRSRecordId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lRSRecordId, "lRSRecordId");
    }
}
