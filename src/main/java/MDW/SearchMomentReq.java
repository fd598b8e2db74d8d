/*
 * Holds a moment search request with a user id, a search string and a bar id, and encodes it to
 * and from Jce tags 0 to 2 in field order. writeTo leaves out null object fields but always writes
 * lBarId, and readFrom reads each tag as optional. A static UserId template, made on the first
 * decode and shared by all instances, supplies the type for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchMomentReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public String sSearch = "";
    public long lBarId = 0;

    public SearchMomentReq()
    {
    }

    public SearchMomentReq(UserId tId, String sSearch, long lBarId)
    {
        this.tId = tId;
        this.sSearch = sSearch;
        this.lBarId = lBarId;
    }

    public String className()
    {
        return "MDW.SearchMomentReq";
    }

    public String fullClassName()
    {
        return "MDW.SearchMomentReq";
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
        SearchMomentReq t = (SearchMomentReq) o;
        // Equality needs all three fields to match, and it is checked only after the exact-class
        // test.
        return JceUtil.equals(tId, t.tId) && JceUtil.equals(sSearch, t.sSearch) && JceUtil.equals(lBarId, t.lBarId);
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
        // tId and sSearch are dropped when null, while lBarId is written even at 0. So a
        // default-built request writes sSearch as an empty string plus lBarId 0, but no tag 0.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != sSearch)
        {
            _os.write(sSearch, 1);
        }
        _os.write(lBarId, 2);
    }

    /**
     * This static decode template is shared by all instances and created lazily.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sSearch = _is.readString(1, false);
        // The bar id is read as optional tag 2, the same tag that writeTo uses.
        this.lBarId = _is.read(lBarId, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sSearch, "sSearch");
        _ds.display(lBarId, "lBarId");
    }

}
