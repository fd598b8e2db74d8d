/*
 * Request carrying a nested UserId and a ticket count, encoded as a JCE struct with the user under
 * tag 0 and the count under tag 1. It follows the same write, read and display pattern as the
 * other request structs here, including a lazily built static UserId prototype for decoding.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ExchangeYbReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iTicketCount = 0;

    public String className() {
        return "MDW.ExchangeYbReq";
    }
   
    public String fullClassName() {
        return "MDW.ExchangeYbReq";
    }
    

    public ExchangeYbReq() {
    }

    public ExchangeYbReq(
        UserId tId,
        int iTicketCount) {
        this.tId = tId;
        this.iTicketCount = iTicketCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExchangeYbReq t = (ExchangeYbReq) o;
        return (JceUtil.equals(tId, t.tId)
        && JceUtil.equals(iTicketCount, t.iTicketCount));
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
            assert false;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null user leaves tag 0 out. The ticket count is written even when it is 0.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iTicketCount, 1);
    }
    
    public void readFrom(JceInputStream _is) {
        // The prototype is created on first use, then reused by all later reads in this class.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.iTicketCount = _is.read(iTicketCount, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iTicketCount, "iTicketCount");
    }

    static UserId cache_tId;
}
