/*
 * Holds a group search request with a user id, a search string and location data, and converts it
 * to and from Jce tags 0 to 2. All three fields are objects, so writeTo writes only the non-null
 * ones, and readFrom reads every tag as optional. Decoding tags 0 and 2 needs two separate static
 * templates, each created the first time readFrom reaches it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchGroupReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public String sSearch = "";
    public LocationInf tLoc = null;

    public SearchGroupReq()
    {
    }

    public SearchGroupReq(UserId tId, String sSearch, LocationInf tLoc)
    {
        this.tId = tId;
        this.sSearch = sSearch;
        this.tLoc = tLoc;
    }

    public String className()
    {
        return "MDW.SearchGroupReq";
    }

    public String fullClassName()
    {
        return "MDW.SearchGroupReq";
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
        SearchGroupReq t = (SearchGroupReq) o;
        // All three fields must match, including the nested location compared through
        // JceUtil.equals.
        return JceUtil.equals(tId, t.tId) && JceUtil.equals(sSearch, t.sSearch) && JceUtil.equals(tLoc, t.tLoc);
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
        // Each null field is skipped on its own. For example, a request with only sSearch set
        // writes just tag 1.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != sSearch)
        {
            _os.write(sSearch, 1);
        }
        if (null != tLoc)
        {
            _os.write(tLoc, 2);
        }
    }

    /**
     * These static templates are shared by every instance and only tell the stream which types to
     * decode for tags 0 and 2.
     */
    static UserId cache_tId;
    static LocationInf cache_tLoc;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sSearch = _is.readString(1, false);
        // The location template is created separately from cache_tId, right before tag 2 is read.
        if (null == cache_tLoc)
        {
            cache_tLoc = new LocationInf();
        }
        this.tLoc = (LocationInf) _is.read(cache_tLoc, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sSearch, "sSearch");
        _ds.display(tLoc, "tLoc");
    }

}
