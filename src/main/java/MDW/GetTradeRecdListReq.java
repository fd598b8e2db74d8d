/*
 * Request struct for a page of trade records: a UserId, a currency selector and a starting record
 * id, serialized with JCE at tags 0, 1 and 2. The UserId is written only when non-null and is
 * decoded through a static prototype. Both numbers are always written. lBeginId defaults to -1
 * rather than 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTradeRecdListReq extends JceStruct implements Cloneable {

    /** 
    * 用户id
    */
    public UserId tId = null;

    /** 
    * 币种选择
    */
    public int iCurrencyType = 0;

    /** 
    * 第一个拉取的交易记录id
    */
    public long lBeginId = -1L;

    /**
     * Leaves lBeginId at -1, iCurrencyType at 0 and tId null.
     */
    public GetTradeRecdListReq() {
    }

    public GetTradeRecdListReq(UserId tId, int iCurrencyType, long lBeginId) {
        this.tId = tId;
        this.iCurrencyType = iCurrencyType;
        this.lBeginId = lBeginId;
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
        GetTradeRecdListReq t = (GetTradeRecdListReq) o;
        return (
            JceUtil.equals(this.tId, t.tId) && 
            JceUtil.equals(this.iCurrencyType, t.iCurrencyType) && 
            JceUtil.equals(this.lBeginId, t.lBeginId)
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
        _os.write(iCurrencyType, 1);
        // Always written, including the -1 default. For example, a request built with the
        // no-argument constructor emits 0 at tag 1, -1 at tag 2 and no tag 0.
        _os.write(lBeginId, 2);
    }

    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iCurrencyType = _is.read(this.iCurrencyType, 1, false);
        // The current lBeginId, -1 unless changed, is passed as the default argument for tag 2,
        // with the tag marked not required.
        this.lBeginId = _is.read(this.lBeginId, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iCurrencyType, "iCurrencyType");
        _ds.display(lBeginId, "lBeginId");
    }

    public String className() {
        return "MDW.GetTradeRecdListReq";
    }

    public String fullClassName() {
        return "MDW.GetTradeRecdListReq";
    }
}
