/*
 * Holds a bar-member search request and converts it to and from the tagged Jce binary form. The
 * request carries a user id, a bar id, a search string and a type code. writeTo puts the four
 * fields under tags 0 to 3 in field order, and readFrom reads the same tags back, so the two
 * methods must keep their tag numbers in step. A static UserId template is created on the first
 * decode and then reused by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchBarMemberReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public long lBarId = 0;
    public String sSearch = "";
    public int iType = 0;

    public SearchBarMemberReq()
    {
    }

    public SearchBarMemberReq(UserId tId, long lBarId, String sSearch, int iType)
    {
        this.tId = tId;
        this.lBarId = lBarId;
        this.sSearch = sSearch;
        this.iType = iType;
    }

    public String className()
    {
        return "MDW.SearchBarMemberReq";
    }

    public String fullClassName()
    {
        return "MDW.SearchBarMemberReq";
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        SearchBarMemberReq t = (SearchBarMemberReq) o;
        // All four fields must match. Because getClass is compared exactly, an instance of another
        // class is never equal.
        return JceUtil.equals(tId, t.tId) && JceUtil.equals(lBarId, t.lBarId) && JceUtil.equals(sSearch, t.sSearch)
                && JceUtil.equals(iType, t.iType);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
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
        catch (CloneNotSupportedException ex)
        {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Object fields are written only when they are non-null, but primitives are always
        // written. So a request with sSearch null and iType 0 still writes tags 0, 1 and 3.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        _os.write(lBarId, 1);

        if (null != sSearch)
        {
            _os.write(sSearch, 2);
        }
        _os.write(iType, 3);
    }

    /**
     * Static and shared by every instance, it only tells the stream which type to decode for tag
     * 0. tId receives whatever the stream returns.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // The false flag marks each tag as optional, so an absent field does not fail the read.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lBarId = _is.read(lBarId, 1, false);
        this.sSearch = _is.readString(2, false);
        this.iType = _is.read(iType, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lBarId, "lBarId");
        _ds.display(sSearch, "sSearch");
        _ds.display(iType, "iType");
    }

}
