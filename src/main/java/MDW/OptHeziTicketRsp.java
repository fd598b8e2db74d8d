/*
 * Response with a message string under JCE tag 0 and a record id under tag 1. writeTo omits a null
 * message but always writes the id, and readFrom reads both back by tag.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OptHeziTicketRsp extends JceStruct implements Cloneable {

    /**
     * Starts as an empty string; readFrom replaces it with whatever readString returns for tag 0.
     */
    public String sMsg = "";

    /**
     * Long value under tag 1. On decode, the current value is passed as the fallback for a missing
     * tag.
     */
    public long lRecordId = 0L;

    public String className() {
        return "MDW.OptHeziTicketRsp";
    }

    public String fullClassName() {
        return "MDW.OptHeziTicketRsp";
    }

    public OptHeziTicketRsp() {
    }

    public OptHeziTicketRsp(String sMsg, long lRecordId) {
        this.sMsg = sMsg;
        this.lRecordId = lRecordId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        OptHeziTicketRsp t = (OptHeziTicketRsp) o;
        return (JceUtil.equals(sMsg, t.sMsg) && JceUtil.equals(lRecordId, t.lRecordId));
    }

    @Override
    public int hashCode() {
        // Prints a trace and returns 0 on every call, so equal responses share a hash, as equals
        // requires.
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
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(lRecordId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
        lRecordId = _is.read(lRecordId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(lRecordId, "lRecordId");
    }
}
