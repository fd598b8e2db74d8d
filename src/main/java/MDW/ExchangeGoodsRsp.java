/*
 * Reply record holding an integer result code, a message string and an available ticket count,
 * carried as a JCE struct under tags 0 to 2. writeTo and readFrom use the same tags, and display
 * shows each field by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ExchangeGoodsRsp extends JceStruct implements Cloneable {

    public int iRetCode = 0;
    public String sMsg = "";
    public int iAvailableTicket = 0;

    public String className() {
        return "MDW.ExchangeGoodsRsp";
    }
   
    public String fullClassName() {
        return "MDW.ExchangeGoodsRsp";
    }
    

    public ExchangeGoodsRsp() {
    }

    public ExchangeGoodsRsp(
        int iRetCode,
        String sMsg,
        int iAvailableTicket) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
        this.iAvailableTicket = iAvailableTicket;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExchangeGoodsRsp t = (ExchangeGoodsRsp) o;
        // Two replies are equal only when the code, message and ticket count all match.
        return (JceUtil.equals(iRetCode, t.iRetCode)
        && JceUtil.equals(sMsg, t.sMsg)
        && JceUtil.equals(iAvailableTicket, t.iAvailableTicket));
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
        // Only the message can be null. When it is, tag 1 is left out while both ints still go
        // into the stream.
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
        _os.write(iAvailableTicket, 2);
    }
    
    public void readFrom(JceInputStream _is) {
        // A missing int tag keeps the value the field already holds, since that value is passed as
        // the read default. On a fresh object that value is 0.
        this.iRetCode = _is.read(iRetCode, 0, false);
        this.sMsg = _is.readString(1, false);
        this.iAvailableTicket = _is.read(iAvailableTicket, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(sMsg, "sMsg");
        _ds.display(iAvailableTicket, "iAvailableTicket");
    }

}
