/*
 * Carries a list of YB charge records under tag 0 in the JCE tagged format. writeTo encodes the
 * list, readFrom decodes it using a one-element template that fixes the element type, and display
 * prints it. A null list writes nothing; an empty list still writes tag 0 with zero elements, so
 * the two differ on the wire.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * The user's YB charge records under tag 0.
 */
public final class GetChargeYbRecdListRsp extends JceStruct implements Cloneable {

    public ArrayList<TradeRecdDetail> vChargeYbRecdList = null;

    public String className() {
        return "MDW.GetChargeYbRecdListRsp";
    }

    public String fullClassName() {
        return "MDW.GetChargeYbRecdListRsp";
    }

    public GetChargeYbRecdListRsp() {
    }

    public GetChargeYbRecdListRsp(ArrayList<TradeRecdDetail> vChargeYbRecdList) {
        this.vChargeYbRecdList = vChargeYbRecdList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetChargeYbRecdListRsp t = (GetChargeYbRecdListRsp) o;
        return (JceUtil.equals(vChargeYbRecdList, t.vChargeYbRecdList));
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

    /**
     * Object.clone copies shallowly, so the clone and the original share one record list and its
     * TradeRecdDetail entries.
     */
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
        // Nothing is written when the list is null, which leaves the reply with no tags.
        if (null != vChargeYbRecdList) {
            _os.write(vChargeYbRecdList, 0);
        }
    }

    /**
     * This template list is created on the first readFrom and shared by all instances.
     */
    static ArrayList<TradeRecdDetail> cache_vChargeYbRecdList;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vChargeYbRecdList) {
            cache_vChargeYbRecdList = new ArrayList<TradeRecdDetail>();
            // One placeholder TradeRecdDetail supplies the element type for decoding each record.
            cache_vChargeYbRecdList.add(new TradeRecdDetail());
        }
        // An unchecked cast to the list type that the template describes.
        this.vChargeYbRecdList = (ArrayList<TradeRecdDetail>) _is.read(cache_vChargeYbRecdList, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vChargeYbRecdList, "vChargeYbRecdList");
    }
}
