/*
 * Request struct pairing a UserId with an int gift type for Jce encoding. writeTo emits tId at tag
 * 0 only when it is non-null and always emits iGiftType at tag 1. readFrom decodes the same tags,
 * using a static UserId created on first use to give the stream the type for tag 0. The default
 * constructor leaves tId null and iGiftType 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 加载礼物列表
 */

public final class GetGiftListReq extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGiftListReq";
    }

    public String fullClassName() {
        return "MDW.GetGiftListReq";
    }

    public GetGiftListReq()
    {
        this.tId = null;
        this.iGiftType = 0;
    }

    public GetGiftListReq(UserId tId, int iGiftType)
    {
        this.tId = tId;
        this.iGiftType = iGiftType;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGiftListReq t = (GetGiftListReq) o;
            return
                    (JceUtil.equals(tId, t.tId)) &&
                    (JceUtil.equals(iGiftType, t.iGiftType));
        }
    }

    public int hashCode()
        {
            // Logs a stack trace on each call and returns the constant 0.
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
        // A null tId is left out of the stream entirely, so the reader finds no tag 0.
        if(null != this.tId) 
        {
            _os.write(this.tId, 0);
        }
        _os.write(iGiftType, 1);

    }

    public void readFrom(JceInputStream _is)
    {
        // The template is built once and shared by every instance of the class.
        if(null == cache_tId){
			cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(this.cache_tId, 0, false);
        this.iGiftType = _is.read(this.iGiftType, 1, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iGiftType, "iGiftType");

    }

    public UserId tId;
    public int iGiftType;
    static UserId cache_tId;

}
