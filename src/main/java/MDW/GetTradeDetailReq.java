/*
 * Request struct naming a user, an order id and a trade type, serialized with JCE at tags 0, 1 and
 * 2. The UserId and the order string are each written only when non-null, and the int is always
 * written. readFrom follows the same order, decoding the UserId through a shared prototype and the
 * order id with readString.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTradeDetailReq extends JceStruct implements Cloneable {

    /** 
    * 用户id
    */
    public UserId tId = null;

    /** 
    * 订单id
    */
    public String sOrderId = "";

    /** 
    * 交易类型
    */
    public int iTradeType = 0;

    public GetTradeDetailReq() {
    }

    /**
     * Stores the arguments as given. Passing null for sOrderId replaces its empty-string default,
     * and writeTo then omits tag 1.
     */
    public GetTradeDetailReq(UserId tId, String sOrderId, int iTradeType) {
        this.tId = tId;
        this.sOrderId = sOrderId;
        this.iTradeType = iTradeType;
    }

    /**
     * 比较两个对象的内容是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GetTradeDetailReq t = (GetTradeDetailReq) o;
        return (
            JceUtil.equals(this.tId, t.tId) && 
            JceUtil.equals(this.sOrderId, t.sOrderId) && 
            JceUtil.equals(this.iTradeType, t.iTradeType)
        );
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
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // sOrderId starts as an empty string rather than null, so by default tag 1 is written;
        // only an explicit null drops it.
        if (null != sOrderId) {
            _os.write(sOrderId, 1);
        }
        _os.write(iTradeType, 2);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Unlike the int reads, readString gets no default argument, so the field takes whatever
        // the stream returns for tag 1.
        this.sOrderId = _is.readString(1, false);
        this.iTradeType = _is.read(this.iTradeType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sOrderId, "sOrderId");
        _ds.display(iTradeType, "iTradeType");
    }

    public String className() {
        return "MDW.GetTradeDetailReq";
    }

    public String fullClassName() {
        return "MDW.GetTradeDetailReq";
    }
}
