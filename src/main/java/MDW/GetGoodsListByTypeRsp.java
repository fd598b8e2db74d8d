/*
 * Response struct carrying a list of GoodsDetail entries plus an int iAvailableTicket and two
 * longs, lBindQQ and lBindPhone, at Jce tags 0 through 3. writeTo leaves out the list when it is
 * null but always writes the three numbers. readFrom decodes the tags in the same order, with a
 * static one-element list giving the element type for tag 0. equals compares all four fields,
 * while hashCode returns 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取商品列表response
 */

public final class GetGoodsListByTypeRsp extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGoodsListByTypeRsp";
    }

    public String fullClassName() {
        return "MDW.GetGoodsListByTypeRsp";
    }

    /**
     * All three numeric fields default to 0, and writeTo emits them regardless, so a default
     * instance still encodes tags 1 to 3.
     */
    public GetGoodsListByTypeRsp()
    {
        this.vGoodsList = null;
        this.iAvailableTicket = 0;
        this.lBindQQ = 0;
        this.lBindPhone = 0;
    }

    public GetGoodsListByTypeRsp(ArrayList<GoodsDetail> vGoodsList, int iAvailableTicket, long lBindQQ, long lBindPhone)
    {
        this.vGoodsList = vGoodsList;
        this.iAvailableTicket = iAvailableTicket;
        this.lBindQQ = lBindQQ;
        this.lBindPhone = lBindPhone;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGoodsListByTypeRsp t = (GetGoodsListByTypeRsp) o;
            return
                    (JceUtil.equals(vGoodsList, t.vGoodsList)) &&
                    (JceUtil.equals(iAvailableTicket, t.iAvailableTicket)) &&
                    (JceUtil.equals(lBindQQ, t.lBindQQ)) &&
                    (JceUtil.equals(lBindPhone, t.lBindPhone));
        }
    }

    public int hashCode()
        {
            // Prints a stack trace on each call and returns the constant 0 for all instances.
            try { throw new Exception("Need define key first!"); }
            catch(Exception ex) { ex.printStackTrace(); }
            return 0;
        }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if(null != this.vGoodsList) 
        {
            _os.write(this.vGoodsList, 0);
        }
        _os.write(iAvailableTicket, 1);
        _os.write(lBindQQ, 2);
        _os.write(lBindPhone, 3);

    }

    public void readFrom(JceInputStream _is)
    {
        // The template list gets one blank GoodsDetail on the first readFrom and is shared by the
        // class afterwards.
        if(null == cache_vGoodsList){
			cache_vGoodsList = new ArrayList<GoodsDetail>();
			GoodsDetail goodsDetail = new GoodsDetail();
			cache_vGoodsList.add(goodsDetail);
        }
        this.vGoodsList = (ArrayList<GoodsDetail>) _is.read(this.cache_vGoodsList, 0, false);
        // Tags 1, 2 and 3 must stay aligned with writeTo; swapping the two long tags would swap
        // lBindQQ and lBindPhone on decode.
        this.iAvailableTicket = _is.read(this.iAvailableTicket, 1, false);
        this.lBindQQ = _is.read(this.lBindQQ, 2, false);
        this.lBindPhone = _is.read(this.lBindPhone, 3, false);

    }

    /**
     * Writes the four fields with their names into _os at indent level _level.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGoodsList, "vGoodsList");
        _ds.display(this.iAvailableTicket, "iAvailableTicket");
        _ds.display(this.lBindQQ, "lBindQQ");
        _ds.display(this.lBindPhone, "lBindPhone");

    }

    public ArrayList<GoodsDetail> vGoodsList;
    public int iAvailableTicket;
    public long lBindQQ;
    public long lBindPhone;
    static ArrayList<GoodsDetail> cache_vGoodsList;

}
