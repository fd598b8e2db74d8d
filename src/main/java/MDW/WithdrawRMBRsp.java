/*
 * Holds four reply fields for the JCE tag codec at tags 0 to 3, in declaration order: writeTo
 * always writes both ints and writes each string only when it is non-null, readFrom reads the four
 * back in the same order, and display prints them. equals needs all four fields to match.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Withdrawal reply: the result code (negative is a failure), the message, the tickets left and the detail text, tags 0 to 3.
 */
public final class WithdrawRMBRsp extends JceStruct implements Cloneable {

    /**
     * Written on every writeTo; read back with its current value as the fallback when tag 0 is
     * absent.
     */
    public int iRetCode = 0;
    public String sMsg = "";
    public int iAvailableTicket = 0;
    public String sDetailResult = "";

    public String className() {
        return "MDW.WithdrawRMBRsp";
    }

    public String fullClassName() {
        return "MDW.WithdrawRMBRsp";
    }

    public WithdrawRMBRsp() {
    }

    public WithdrawRMBRsp(int iRetCode, String sMsg, int iAvailableTicket, String sDetailResult) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
        this.iAvailableTicket = iAvailableTicket;
        this.sDetailResult = sDetailResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WithdrawRMBRsp t = (WithdrawRMBRsp) o;
        // Fields are compared in tag order, and the chain stops at the first mismatch.
        return (JceUtil.equals(iRetCode, t.iRetCode)
        && JceUtil.equals(sMsg, t.sMsg)
        && JceUtil.equals(iAvailableTicket, t.iAvailableTicket)
        && JceUtil.equals(sDetailResult, t.sDetailResult));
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
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iRetCode, 0);
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
        // Like the code, the ticket count is a primitive and goes out even when it is 0.
        _os.write(iAvailableTicket, 2);
        if (null != sDetailResult) {
            _os.write(sDetailResult, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reads follow tag order 0 to 3, and each is optional, so a reply carrying fewer tags
        // still decodes, with missing ints keeping their current values.
        this.iRetCode = _is.read(iRetCode, 0, false);
        this.sMsg = _is.readString(1, false);
        this.iAvailableTicket = _is.read(iAvailableTicket, 2, false);
        this.sDetailResult = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(sMsg, "sMsg");
        _ds.display(iAvailableTicket, "iAvailableTicket");
        _ds.display(sDetailResult, "sDetailResult");
    }
}
