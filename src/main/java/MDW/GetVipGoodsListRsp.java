/*
 * Carries a VIP info record under tag 0, a goods list under tag 1 and a rights list under tag 2 in
 * the JCE tagged format. writeTo encodes each non-null field in ascending tag order. readFrom
 * decodes them in that same order, each against its own static template built on first use, and
 * display prints all three. A null field simply omits its tag, so any subset of the three can be
 * sent.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * The user's VIP info (tag 0), the VIP goods (tag 1) and the VIP rights (tag 2).
 */
public final class GetVipGoodsListRsp extends JceStruct implements Cloneable {

    public VipDetailInfo tVipInfo = null;
    public ArrayList<GiftDesc> vVipDescList = null;
    public ArrayList<RightDesc> vVipRightList = null;

    public String className() {
        return "MDW.GetVipGoodsListRsp";
    }

    public String fullClassName() {
        return "MDW.GetVipGoodsListRsp";
    }

    public GetVipGoodsListRsp() {
    }

    public GetVipGoodsListRsp(VipDetailInfo tVipInfo, ArrayList<GiftDesc> vVipDescList, ArrayList<RightDesc> vVipRightList) {
        this.tVipInfo = tVipInfo;
        this.vVipDescList = vVipDescList;
        this.vVipRightList = vVipRightList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetVipGoodsListRsp t = (GetVipGoodsListRsp) o;
        return (JceUtil.equals(tVipInfo, t.tVipInfo)
        && JceUtil.equals(vVipDescList, t.vVipDescList)
        && JceUtil.equals(vVipRightList, t.vVipRightList));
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
     * The copy is shallow. The clone shares the VipDetailInfo and both lists with the original, so
     * changing a list through one copy affects the other.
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
        // Each field is guarded on its own. For example, with only vVipRightList set, the reply
        // encodes just tag 2.
        if (null != tVipInfo) {
            _os.write(tVipInfo, 0);
        }
        if (null != vVipDescList) {
            _os.write(vVipDescList, 1);
        }
        if (null != vVipRightList) {
            _os.write(vVipRightList, 2);
        }
    }

    /**
     * These three templates are shared by every instance. Each is created independently on the
     * first readFrom that needs it.
     */
    static VipDetailInfo cache_tVipInfo;

    static ArrayList<GiftDesc> cache_vVipDescList;

    static ArrayList<RightDesc> cache_vVipRightList;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tVipInfo) {
            cache_tVipInfo = new VipDetailInfo();
        }
        this.tVipInfo = (VipDetailInfo) _is.read(cache_tVipInfo, 0, false);
        if (null == cache_vVipDescList) {
            cache_vVipDescList = new ArrayList<GiftDesc>();
            // The placeholder GiftDesc supplies the element type for the tag 1 list.
            cache_vVipDescList.add(new GiftDesc());
        }
        // All three tags are read as optional, so a reply missing any of them still decodes.
        this.vVipDescList = (ArrayList<GiftDesc>) _is.read(cache_vVipDescList, 1, false);
        if (null == cache_vVipRightList) {
            cache_vVipRightList = new ArrayList<RightDesc>();
            // The placeholder RightDesc supplies the element type for the tag 2 list.
            cache_vVipRightList.add(new RightDesc());
        }
        this.vVipRightList = (ArrayList<RightDesc>) _is.read(cache_vVipRightList, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tVipInfo, "tVipInfo");
        _ds.display(vVipDescList, "vVipDescList");
        _ds.display(vVipRightList, "vVipRightList");
    }
}
