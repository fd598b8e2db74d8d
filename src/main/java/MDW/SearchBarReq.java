/*
 * Holds a bar search request with a user id, a search string and a numeric id, and encodes it to
 * and from the tagged Jce form. Fields go under tags 0 to 2 in field order in both writeTo and
 * readFrom, and those numbers must stay aligned for a round trip to work. A static UserId
 * template, made on the first decode, tells the stream which type to build for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchBarReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public String sSearch = "";
    public long lYyuid = 0;

    public SearchBarReq()
    {
    }

    public SearchBarReq(UserId tId, String sSearch, long lYyuid)
    {
        this.tId = tId;
        this.sSearch = sSearch;
        this.lYyuid = lYyuid;
    }

    public String className()
    {
        return "MDW.SearchBarReq";
    }

    public String fullClassName()
    {
        return "MDW.SearchBarReq";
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
        SearchBarReq t = (SearchBarReq) o;
        // All three fields take part, and the exact-class check rules out subclasses.
        return JceUtil.equals(tId, t.tId) && JceUtil.equals(sSearch, t.sSearch) && JceUtil.equals(lYyuid, t.lYyuid);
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
        // A null tId or sSearch is skipped, but lYyuid is always written. So a request with only
        // lYyuid set to 7 still carries tag 2 with the value 7.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != sSearch)
        {
            _os.write(sSearch, 1);
        }
        _os.write(lYyuid, 2);
    }

    /**
     * This static template is shared by every instance and is created lazily in readFrom.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // Each tag is read as optional, so a stream missing any of tags 0 to 2 still decodes.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sSearch = _is.readString(1, false);
        this.lYyuid = _is.read(lYyuid, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sSearch, "sSearch");
        _ds.display(lYyuid, "lYyuid");
    }

}
