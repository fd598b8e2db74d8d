/*
 * Response struct describing one trade: six strings and an int creation time, serialized with JCE
 * at tags 0 through 6 in declaration order. writeTo skips any string that is null and always
 * writes iCreateTime at tag 4. readFrom reads each tag back as optional, using readString for the
 * strings and the field's current value as the default for the int. No nested struct appears, so
 * no prototype cache is kept.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetTradeDetailRsp extends JceStruct implements Cloneable {

    /** 
    * 交易发起方
    */
    public String sInitiator = "";

    /** 
    * 交易数额
    */
    public String sTradeAmount = "";

    /** 
    * 币种
    */
    public String sCurrency = "";

    /** 
    * 交易说明
    */
    public String sTradeDesc = "";

    /** 
    * 创建时间
    */
    public int iCreateTime = 0;

    /** 
    * 状态
    */
    public String sStatus = "";

    /** 
    * 订单id
    */
    public String sOrderId = "";

    public GetTradeDetailRsp() {
    }

    /**
     * Takes the fields in tag order, 0 to 6. Six of the seven parameters are Strings, so swapping
     * two of them still compiles.
     */
    public GetTradeDetailRsp(String sInitiator, String sTradeAmount, String sCurrency, String sTradeDesc, int iCreateTime, String sStatus, String sOrderId) {
        this.sInitiator = sInitiator;
        this.sTradeAmount = sTradeAmount;
        this.sCurrency = sCurrency;
        this.sTradeDesc = sTradeDesc;
        this.iCreateTime = iCreateTime;
        this.sStatus = sStatus;
        this.sOrderId = sOrderId;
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
        GetTradeDetailRsp t = (GetTradeDetailRsp) o;
        return (
            JceUtil.equals(this.sInitiator, t.sInitiator) && 
            JceUtil.equals(this.sTradeAmount, t.sTradeAmount) && 
            JceUtil.equals(this.sCurrency, t.sCurrency) && 
            JceUtil.equals(this.sTradeDesc, t.sTradeDesc) && 
            JceUtil.equals(this.iCreateTime, t.iCreateTime) && 
            JceUtil.equals(this.sStatus, t.sStatus) && 
            JceUtil.equals(this.sOrderId, t.sOrderId)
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
        if (null != sInitiator) {
            _os.write(sInitiator, 0);
        }
        if (null != sTradeAmount) {
            _os.write(sTradeAmount, 1);
        }
        if (null != sCurrency) {
            _os.write(sCurrency, 2);
        }
        if (null != sTradeDesc) {
            _os.write(sTradeDesc, 3);
        }
        // iCreateTime sits among the strings at tag 4 and is written even when it is 0. For
        // example, with every string null, only tag 4 is emitted.
        _os.write(iCreateTime, 4);
        if (null != sStatus) {
            _os.write(sStatus, 5);
        }
        if (null != sOrderId) {
            _os.write(sOrderId, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read here must keep the same tag number as the matching write in writeTo when
        // fields are added or moved.
        this.sInitiator = _is.readString(0, false);
        this.sTradeAmount = _is.readString(1, false);
        this.sCurrency = _is.readString(2, false);
        this.sTradeDesc = _is.readString(3, false);
        this.iCreateTime = _is.read(this.iCreateTime, 4, false);
        this.sStatus = _is.readString(5, false);
        this.sOrderId = _is.readString(6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Emits one entry per field, labeled with its name, at the given indent level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sInitiator, "sInitiator");
        _ds.display(sTradeAmount, "sTradeAmount");
        _ds.display(sCurrency, "sCurrency");
        _ds.display(sTradeDesc, "sTradeDesc");
        _ds.display(iCreateTime, "iCreateTime");
        _ds.display(sStatus, "sStatus");
        _ds.display(sOrderId, "sOrderId");
    }

    public String className() {
        return "MDW.GetTradeDetailRsp";
    }

    public String fullClassName() {
        return "MDW.GetTradeDetailRsp";
    }
}
