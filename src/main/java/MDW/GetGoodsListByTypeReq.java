/*
 * Request struct pairing a UserId with an int goods type for Jce encoding. writeTo writes tId at
 * tag 0 only if it is non-null and always writes iGoodsType at tag 1. readFrom reverses this with
 * the same tags, decoding tag 0 against a static UserId template shared by the class. equals
 * compares both fields, and hashCode returns 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 获取商品列表请求
 */

public final class GetGoodsListByTypeReq extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGoodsListByTypeReq";
    }

    public String fullClassName() {
        return "MDW.GetGoodsListByTypeReq";
    }

    public GetGoodsListByTypeReq()
    {
        this.tId = null;
        this.iGoodsType = 0;
    }

    public GetGoodsListByTypeReq(UserId tId, int iGoodsType)
    {
        this.tId = tId;
        this.iGoodsType = iGoodsType;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGoodsListByTypeReq t = (GetGoodsListByTypeReq) o;
            return
                    (JceUtil.equals(tId, t.tId)) &&
                    (JceUtil.equals(iGoodsType, t.iGoodsType));
        }
    }

    public int hashCode()
        {
            // Prints a stack trace on each call before returning the fixed 0.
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
        // Skipping a null tId means the receiver finds no tag 0, while an iGoodsType of 0 from the
        // default constructor is still sent.
        if(null != this.tId) 
        {
            _os.write(this.tId, 0);
        }
        _os.write(iGoodsType, 1);

    }

    public void readFrom(JceInputStream _is)
    {
        // Created once, on the first decode by any instance.
        if(null == cache_tId){
			cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(this.cache_tId, 0, false);
        this.iGoodsType = _is.read(this.iGoodsType, 1, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iGoodsType, "iGoodsType");

    }

    public UserId tId;
    public int iGoodsType;
    static UserId cache_tId;

}
