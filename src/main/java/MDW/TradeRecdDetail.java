/*
 * Holds the details of one trade record as a JCE struct that can be written to and read from a JCE
 * stream, compared field by field, and printed as text. writeTo sends the eight string fields
 * under tags 0–3 and 5–8 only when they are non-null, and always sends the int creation time under
 * tag 4. readFrom reads the same tags back in the same ascending order, each one optional. Tag
 * numbers are what ties the two methods together, so a field's tag must be changed in both places
 * at once.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 交易记录明细
 */
@SuppressWarnings("all")
public final class TradeRecdDetail extends JceStruct implements Cloneable {
    /**
     * 交易发起人
     */
    public String sInitiator = "";

    /**
     * 交易金额
     */
    public String sTradeAmount = "";

    /**
     * 货币类型
     */
    public String sCurrency = "";

    /**
     * 详细描述
     */
    public String sDetailDesc = "";

    /**
     * 交易创建时间
     */
    public int iCreateTime = 0;

    /**
     * 状态
     */
    public String sStatus = "";

    /**
     * 订单号
     */
    public String sOrderId = "";

    /**
     * 简介
     */
    public String sBriefDesc = "";

    /**
     * icon
     */
    public String sIconUrl = "";

    /**
     * Keeps the field defaults: every string starts as "" and iCreateTime starts as 0.
     */
    public TradeRecdDetail() {
    }

    /**
     * Assigns each argument as given, with no checks; a null string passed here is kept, and
     * writeTo will later leave out that field's tag.
     */
    public TradeRecdDetail(String sInitiator, String sTradeAmount, String sCurrency, String sDetailDesc, int iCreateTime, String sStatus, String sOrderId, String sBriefDesc, String sIconUrl) {
        this.sInitiator = sInitiator;
        this.sTradeAmount = sTradeAmount;
        this.sCurrency = sCurrency;
        this.sDetailDesc = sDetailDesc;
        this.iCreateTime = iCreateTime;
        this.sStatus = sStatus;
        this.sOrderId = sOrderId;
        this.sBriefDesc = sBriefDesc;
        this.sIconUrl = sIconUrl;
    }

    @Override
    public boolean equals(Object o) {
        // The identity shortcut comes first, then an exact class check that rejects null and any
        // other type before the cast.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TradeRecdDetail t = (TradeRecdDetail) o;
        // Two records are equal only when all nine fields match under JceUtil.equals, including
        // the int creation time.
        return (JceUtil.equals(sInitiator, t.sInitiator))
                && (JceUtil.equals(sTradeAmount, t.sTradeAmount))
                && (JceUtil.equals(sCurrency, t.sCurrency))
                && (JceUtil.equals(sDetailDesc, t.sDetailDesc))
                && (JceUtil.equals(iCreateTime, t.iCreateTime))
                && (JceUtil.equals(sStatus, t.sStatus))
                && (JceUtil.equals(sOrderId, t.sOrderId))
                && (JceUtil.equals(sBriefDesc, t.sBriefDesc))
                && (JceUtil.equals(sIconUrl, t.sIconUrl));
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

    public String className() {
        return "MDW.TradeRecdDetail";
    }

    public String fullClassName() {
        return "MDW.TradeRecdDetail";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is written only when it is non-null, so a null field sends no tag at all;
        // for example, a record whose sOrderId is null sends tags 0–5 and 7–8.
        if (null != sInitiator) {
            _os.write(sInitiator, 0);
        }
        if (null != sTradeAmount) {
            _os.write(sTradeAmount, 1);
        }
        if (null != sCurrency) {
            _os.write(sCurrency, 2);
        }
        if (null != sDetailDesc) {
            _os.write(sDetailDesc, 3);
        }
        // An int has no null case, so the creation time is always sent as tag 4, even when it is
        // 0.
        _os.write(iCreateTime, 4);
        if (null != sStatus) {
            _os.write(sStatus, 5);
        }
        if (null != sOrderId) {
            _os.write(sOrderId, 6);
        }
        if (null != sBriefDesc) {
            _os.write(sBriefDesc, 7);
        }
        if (null != sIconUrl) {
            _os.write(sIconUrl, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as not required (false), in the same order writeTo used, and the value
        // read replaces whatever the field held before.
        this.sInitiator = _is.readString(0, false);

        this.sTradeAmount = _is.readString(1, false);

        this.sCurrency = _is.readString(2, false);

        this.sDetailDesc = _is.readString(3, false);

        // The current iCreateTime is handed to the stream as the value to use for tag 4.
        this.iCreateTime = _is.read(iCreateTime, 4, false);

        this.sStatus = _is.readString(5, false);

        this.sOrderId = _is.readString(6, false);

        this.sBriefDesc = _is.readString(7, false);

        this.sIconUrl = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Prints each field under its Java name, in tag order, into the caller's builder at the
        // indentation given by _level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sInitiator, "sInitiator");
        _ds.display(sTradeAmount, "sTradeAmount");
        _ds.display(sCurrency, "sCurrency");
        _ds.display(sDetailDesc, "sDetailDesc");
        _ds.display(iCreateTime, "iCreateTime");
        _ds.display(sStatus, "sStatus");
        _ds.display(sOrderId, "sOrderId");
        _ds.display(sBriefDesc, "sBriefDesc");
        _ds.display(sIconUrl, "sIconUrl");
    }
}
