/*
 * Request record holding a nested UserId, a goods id and an amount, encoded as a JCE struct under
 * tags 0, 1 and 2. readFrom rebuilds the nested UserId from a shared static prototype, and display
 * prints all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ExchangeGoodsReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public int iGoodsId = 0;
    public int iAmount = 0;

    public String className() {
        return "MDW.ExchangeGoodsReq";
    }
   
    public String fullClassName() {
        return "MDW.ExchangeGoodsReq";
    }
    

    public ExchangeGoodsReq() {
    }

    public ExchangeGoodsReq(
        UserId tId,
        int iGoodsId,
        int iAmount) {
        this.tId = tId;
        this.iGoodsId = iGoodsId;
        this.iAmount = iAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExchangeGoodsReq t = (ExchangeGoodsReq) o;
        return (JceUtil.equals(tId, t.tId)
        && JceUtil.equals(iGoodsId, t.iGoodsId)
        && JceUtil.equals(iAmount, t.iAmount));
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
        // With no UserId set, tag 0 is omitted entirely. The two ints are always written.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iGoodsId, 1);
        _os.write(iAmount, 2);
    }
    
    public void readFrom(JceInputStream _is) {
        // cache_tId is static, so one prototype serves every instance of this class. It is created
        // on the first read that finds it null.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.iGoodsId = _is.read(iGoodsId, 1, false);
        this.iAmount = _is.read(iAmount, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGoodsId, "iGoodsId");
        _ds.display(iAmount, "iAmount");
    }

    static UserId cache_tId;
}
