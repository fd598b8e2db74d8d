/*
 * Holds a celebrity search request with a user id and a search text, and writes and reads it as
 * Jce tags 0 and 1. Both fields are objects, so writeTo skips either one when it is null, and
 * readFrom treats both tags as optional. The UserId needed to decode tag 0 is a static template
 * created on the first read and reused by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SearchCelebrityReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public String sSearchText = "";

    public SearchCelebrityReq()
    {
    }

    public SearchCelebrityReq(UserId tId, String sSearchText)
    {
        this.tId = tId;
        this.sSearchText = sSearchText;
    }

    public String className()
    {
        return "MDW.SearchCelebrityReq";
    }

    public String fullClassName()
    {
        return "MDW.SearchCelebrityReq";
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
        SearchCelebrityReq t = (SearchCelebrityReq) o;
        // The two fields are compared in order, and comparison stops at the first mismatch.
        return JceUtil.equals(tId, t.tId) && JceUtil.equals(sSearchText, t.sSearchText);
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
        // With both fields null, writeTo emits nothing. Decoding such a stream still succeeds,
        // because neither tag is required.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != sSearchText)
        {
            _os.write(sSearchText, 1);
        }
    }

    /**
     * This static type template for tag 0 is shared by all instances and created lazily.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
        {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The text is read as optional tag 1, matching the tag used by writeTo.
        this.sSearchText = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sSearchText, "sSearchText");
    }

}
