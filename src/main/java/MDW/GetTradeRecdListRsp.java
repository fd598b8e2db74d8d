/*
 * Response struct holding a list of TradeRecdDetail entries and a long lNextId, serialized with
 * JCE at tags 0 and 1. The list is written only when non-null, while lNextId is always written.
 * readFrom decodes the list through a static one-element sample list that carries the element type
 * the stream needs. It then casts the result back to ArrayList<TradeRecdDetail>.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetTradeRecdListRsp extends JceStruct implements Cloneable {

    /** 
    * 交易记录列表
    */
    public ArrayList<TradeRecdDetail> vTradeRecdList = null;

    /** 
    * 下一次请求的第一个交易记录id
    */
    public long lNextId = 0L;

    public GetTradeRecdListRsp() {
    }

    public GetTradeRecdListRsp(ArrayList<TradeRecdDetail> vTradeRecdList, long lNextId) {
        this.vTradeRecdList = vTradeRecdList;
        this.lNextId = lNextId;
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
        GetTradeRecdListRsp t = (GetTradeRecdListRsp) o;
        return (
            JceUtil.equals(this.vTradeRecdList, t.vTradeRecdList) && 
            JceUtil.equals(this.lNextId, t.lNextId)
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
        if (null != vTradeRecdList) {
            _os.write(vTradeRecdList, 0);
        }
        // Written even at its default of 0, so output from this method always contains tag 1.
        _os.write(lNextId, 1);
    }

    /**
     * Shared by every instance and filled once, on the first readFrom, with a single default
     * TradeRecdDetail.
     */
    static ArrayList<TradeRecdDetail> cache_vTradeRecdList;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vTradeRecdList) {
            cache_vTradeRecdList = new ArrayList<TradeRecdDetail>();
            TradeRecdDetail tradeRecdDetail = new TradeRecdDetail();
            cache_vTradeRecdList.add(tradeRecdDetail);
        }
        this.vTradeRecdList = (ArrayList<TradeRecdDetail>) _is.read(cache_vTradeRecdList, 0, false);
        // The current lNextId is passed as the default argument for tag 1, with the tag marked not
        // required.
        this.lNextId = _is.read(this.lNextId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vTradeRecdList, "vTradeRecdList");
        _ds.display(lNextId, "lNextId");
    }

    public String className() {
        return "MDW.GetTradeRecdListRsp";
    }

    public String fullClassName() {
        return "MDW.GetTradeRecdListRsp";
    }
}
