/*
 * Holds a user id struct and an order id string as a JCE-encoded struct. writeTo emits tId under
 * tag 0 and sOrderId under tag 1, and readFrom reads the same tags back, so the two methods must
 * keep the same numbering. equals compares both fields, display prints them by name, and hashCode
 * returns a constant.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CancelChargeOrderReq extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CancelChargeOrderReq";
    }

    public String fullClassName() {
        return "MDW.CancelChargeOrderReq";
    }

    /**
     * Nested struct under tag 0; it starts as null, so writeTo leaves it out until it is set.
     */
    public UserId tId = null;
    
    public String sOrderId = "";

    public CancelChargeOrderReq() {
    }

    public CancelChargeOrderReq(
        UserId tId,
        String sOrderId
    ) {
        this.tId = tId;
        this.sOrderId = sOrderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CancelChargeOrderReq t = (CancelChargeOrderReq) o;
        return (
            (JceUtil.equals(tId, t.tId)) && 
            (JceUtil.equals(sOrderId, t.sOrderId))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Each call creates this exception, prints its stack trace to standard error and then
            // returns 0, so every instance hashes to the same value.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            // Cannot be reached while the class implements Cloneable; if it were reached with
            // assertions off, clone would return null.
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sOrderId) {
            _os.write(sOrderId, 1);
        }
    }

    /**
     * Static template shared by all instances, created on the first readFrom. It is passed to the
     * stream so the stream knows which struct type to decode at tag 0.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The false flag makes tag 1 optional, so a message without it does not fail.
        this.sOrderId = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sOrderId, "sOrderId");
    }
}
