/*
 * Request struct with a UserId, a long starting id and an int record type, encoded at Jce tags 0,
 * 1 and 2. writeTo skips tId when it is null but always writes the two numbers. readFrom reads the
 * same three tags in order, using a shared static UserId as the type template for tag 0. equals
 * compares all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 获取礼品流水纪录
 */

public final class GetGiftTranRecordReq extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetGiftTranRecordReq";
    }

    public String fullClassName() {
        return "MDW.GetGiftTranRecordReq";
    }

    /**
     * The defaults are lBeginId -1 and iGiftRecordType 1, not zero; writeTo always emits both, so
     * a request built this way sends -1 and 1 unless they are changed.
     */
    public GetGiftTranRecordReq()
    {
        this.tId = null;
        this.lBeginId = -1;
        this.iGiftRecordType = 1;
    }

    public GetGiftTranRecordReq(UserId tId, long lBeginId, int iGiftRecordType)
    {
        this.tId = tId;
        this.lBeginId = lBeginId;
        this.iGiftRecordType = iGiftRecordType;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetGiftTranRecordReq t = (GetGiftTranRecordReq) o;
            return
                    (JceUtil.equals(tId, t.tId)) &&
                    (JceUtil.equals(lBeginId, t.lBeginId)) &&
                    (JceUtil.equals(iGiftRecordType, t.iGiftRecordType));
        }
    }

    public int hashCode()
        {
            // Prints a stack trace on each call and returns 0.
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
        if(null != this.tId) 
        {
            _os.write(this.tId, 0);
        }
        _os.write(lBeginId, 1);
        _os.write(iGiftRecordType, 2);

    }

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId){
			cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(this.cache_tId, 0, false);
        // Tags 1 and 2 here must match the tags writeTo uses for these fields.
        this.lBeginId = _is.read(this.lBeginId, 1, false);
        this.iGiftRecordType = _is.read(this.iGiftRecordType, 2, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lBeginId, "lBeginId");
        _ds.display(this.iGiftRecordType, "iGiftRecordType");

    }

    public UserId tId;
    public long lBeginId;
    public int iGiftRecordType;
    static UserId cache_tId;

}
