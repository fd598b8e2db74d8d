/*
 * Response struct wrapping a list of GoodsTypeDesc entries at Jce tag 0. writeTo encodes the list
 * only when it is non-null, readFrom decodes tag 0 into vGoodsTypeList, and display prints it by
 * name. A static one-element list, created on the first readFrom, gives the stream the element
 * type to build. hashCode is the constant 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取商品类型列表response
 */

public final class GetGoodsTypeListRsp extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGoodsTypeListRsp";
    }

    public String fullClassName() {
        return "MDW.GetGoodsTypeListRsp";
    }

    public GetGoodsTypeListRsp()
    {
        this.vGoodsTypeList = null;
    }

    public GetGoodsTypeListRsp(ArrayList<GoodsTypeDesc> vGoodsTypeList)
    {
        this.vGoodsTypeList = vGoodsTypeList;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGoodsTypeListRsp t = (GetGoodsTypeListRsp) o;
            return
                    (JceUtil.equals(vGoodsTypeList, t.vGoodsTypeList));
        }
    }

    public int hashCode()
        {
            // Prints a stack trace on every call; all instances hash to 0.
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
        // A null list writes nothing, so the encoded struct then has no fields.
        if(null != this.vGoodsTypeList) 
        {
            _os.write(this.vGoodsTypeList, 0);
        }

    }

    public void readFrom(JceInputStream _is)
    {
        // The single blank GoodsTypeDesc is only a sample of the element type; after first use it
        // is shared across all instances.
        if(null == cache_vGoodsTypeList){
			cache_vGoodsTypeList = new ArrayList<GoodsTypeDesc>();
			GoodsTypeDesc goodsTypeDesc = new GoodsTypeDesc();
			cache_vGoodsTypeList.add(goodsTypeDesc);
        }
        this.vGoodsTypeList = (ArrayList<GoodsTypeDesc>) _is.read(this.cache_vGoodsTypeList, 0, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGoodsTypeList, "vGoodsTypeList");

    }

    public ArrayList<GoodsTypeDesc> vGoodsTypeList;
    static ArrayList<GoodsTypeDesc> cache_vGoodsTypeList;

}
