/*
 * Carries a UserId and a string sId as a request, encoded in the JCE tagged format with tId at tag
 * 0 and sId at tag 1. Both fields are optional on the wire: writeTo drops either one when it is
 * null, and readFrom reads tags 0 then 1 without requiring them. Decoding tag 0 uses a static
 * UserId template that is created on the first readFrom and reused by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeziIdReq extends JceStruct implements Cloneable {

    public HeziIdReq()
    {
        tId = null;
        sId = "";
    }

    public HeziIdReq(UserId tId, String sId)
    {
        this.tId = null;
        this.sId = "";
        this.tId = tId;
        this.sId = sId;
    }

    public String className()
    {
        return "MDW.HeziIdReq";
    }

    public String fullClassName()
    {
        return "MDW.HeziIdReq";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeziIdReq t = (HeziIdReq)o;
            return true && JceUtil.equals(tId, t.tId) && JceUtil.equals(sId, t.sId);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if(tId != null)
        {
            _os.write(tId, 0);
        }
        // With tId null and sId set to "", the stream holds only tag 1, an empty string.
        if(sId != null)
        {
            _os.write(sId, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)_is.read(cache_tId, 0, false);
        sId = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        // Appends each field under its name to the StringBuilder at the given nesting level, in
        // tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sId, "sId");
    }

    public UserId tId;
    public String sId;
    static UserId cache_tId;
}
