/*
 * Request struct holding one UserId, encoded at Jce tag 0 only when it is non-null. readFrom
 * decodes that tag into tId, using a static UserId created on first use as the type template, and
 * display prints it by name. equals compares tId, while hashCode is always 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetHasAwardsReq extends JceStruct implements Cloneable
{

    public String className() {
        return "MDW.GetHasAwardsReq";
    }

    public String fullClassName() {
        return "MDW.GetHasAwardsReq";
    }

    /**
     * tId starts null, so a default instance encodes no fields.
     */
    public GetHasAwardsReq()
    {
        this.tId = null;
    }

    public GetHasAwardsReq(UserId tId)
    {
        this.tId = tId;
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        else if(o == null || getClass() != o.getClass()) return false;
        else{
            GetHasAwardsReq t = (GetHasAwardsReq) o;
            return
                    (JceUtil.equals(tId, t.tId));
        }
    }

    public int hashCode()
        {
            // Each call prints a stack trace before returning 0.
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

    }

    public void readFrom(JceInputStream _is)
    {
        // Shared by every instance of the class once built.
        if(null == cache_tId){
			cache_tId = new UserId();
        }
        // False marks tag 0 as optional.
        this.tId = (UserId) _is.read(this.cache_tId, 0, false);

    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");

    }

    public UserId tId;
    static UserId cache_tId;

}
