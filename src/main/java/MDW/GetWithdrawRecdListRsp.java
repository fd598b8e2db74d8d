/*
 * Holds an optional list of TradeRecdDetail for the JCE tag codec: writeTo puts the list under tag
 * 0 when it is set, readFrom reads it back with the help of a static sample list, and display
 * prints it. equals compares the two lists element by element through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * The user's withdrawal records under tag 0.
 */
public final class GetWithdrawRecdListRsp extends JceStruct implements Cloneable {

    /**
     * Stays null until set, and a null list writes nothing, so tag 0 is then absent from the
     * encoded bytes.
     */
    public ArrayList<TradeRecdDetail> vTradeRecdList = null;

    public String className() {
        return "MDW.GetWithdrawRecdListRsp";
    }

    public String fullClassName() {
        return "MDW.GetWithdrawRecdListRsp";
    }

    public GetWithdrawRecdListRsp() {
    }

    public GetWithdrawRecdListRsp(ArrayList<TradeRecdDetail> vTradeRecdList) {
        this.vTradeRecdList = vTradeRecdList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetWithdrawRecdListRsp t = (GetWithdrawRecdListRsp) o;
        return (JceUtil.equals(vTradeRecdList, t.vTradeRecdList));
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
            // Object.clone copies the field as a reference, so the clone and this instance share
            // one list; because the class implements Cloneable, the catch is not reached.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vTradeRecdList) {
            _os.write(vTradeRecdList, 0);
        }
    }

    /**
     * Shared by all instances and built on the first readFrom; its single TradeRecdDetail only
     * shows the decoder which element type to build, and is not data.
     */
    static ArrayList<TradeRecdDetail> cache_vTradeRecdList;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vTradeRecdList) {
            cache_vTradeRecdList = new ArrayList<TradeRecdDetail>();
            cache_vTradeRecdList.add(new TradeRecdDetail());
        }
        this.vTradeRecdList = (ArrayList<TradeRecdDetail>) _is.read(cache_vTradeRecdList, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vTradeRecdList, "vTradeRecdList");
    }
}
