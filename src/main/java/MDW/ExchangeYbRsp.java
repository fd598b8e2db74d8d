/*
 * Result record holding a code, a message, a Yb count, an available ticket count, a detail string
 * and an account balance, all as a JCE struct under tags 0 to 5. writeTo and readFrom walk the six
 * fields in the same tag order, and display prints each one with its name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ExchangeYbRsp extends JceStruct implements Cloneable {

    public int iRetCode = 0;
    public String sMsg = "";
    public int iYbCount = 0;
    public int iAvailableTicket = 0;
    public String sDetailResult = "";
    public int iAccountBalance = 0;

    public String className() {
        return "MDW.ExchangeYbRsp";
    }
   
    public String fullClassName() {
        return "MDW.ExchangeYbRsp";
    }
    

    public ExchangeYbRsp() {
    }

    public ExchangeYbRsp(
        int iRetCode,
        String sMsg,
        int iYbCount,
        int iAvailableTicket,
        String sDetailResult,
        int iAccountBalance) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
        this.iYbCount = iYbCount;
        this.iAvailableTicket = iAvailableTicket;
        this.sDetailResult = sDetailResult;
        this.iAccountBalance = iAccountBalance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExchangeYbRsp t = (ExchangeYbRsp) o;
        // Two replies are equal only when all six fields match, both strings included.
        return (JceUtil.equals(iRetCode, t.iRetCode)
        && JceUtil.equals(sMsg, t.sMsg)
        && JceUtil.equals(iYbCount, t.iYbCount)
        && JceUtil.equals(iAvailableTicket, t.iAvailableTicket)
        && JceUtil.equals(sDetailResult, t.sDetailResult)
        && JceUtil.equals(iAccountBalance, t.iAccountBalance));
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
        _os.write(iRetCode, 0);
        // The two strings are the only fields that can be skipped. A null message drops tag 1 and
        // a null detail string drops tag 4, while the four ints at tags 0, 2, 3 and 5 are always
        // written.
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
        _os.write(iYbCount, 2);
        _os.write(iAvailableTicket, 3);
        if (null != sDetailResult) {
            _os.write(sDetailResult, 4);
        }
        _os.write(iAccountBalance, 5);
    }
    
    public void readFrom(JceInputStream _is) {
        // Every tag is optional on read. For example, if a peer sends only tags 0 and 1, tags 2 to
        // 5 are missing, so iYbCount, iAvailableTicket and iAccountBalance keep their current
        // values, which are 0 on a new object.
        this.iRetCode = _is.read(iRetCode, 0, false);
        this.sMsg = _is.readString(1, false);
        this.iYbCount = _is.read(iYbCount, 2, false);
        this.iAvailableTicket = _is.read(iAvailableTicket, 3, false);
        this.sDetailResult = _is.readString(4, false);
        this.iAccountBalance = _is.read(iAccountBalance, 5, false);
    }

    /**
     * Output follows the tag order, so the text lists fields in the order they are encoded.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(sMsg, "sMsg");
        _ds.display(iYbCount, "iYbCount");
        _ds.display(iAvailableTicket, "iAvailableTicket");
        _ds.display(sDetailResult, "sDetailResult");
        _ds.display(iAccountBalance, "iAccountBalance");
    }

}
