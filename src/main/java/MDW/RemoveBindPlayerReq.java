/*
 * Encodes a user identity together with a server name and a player name as a JCE struct under tags
 * 0, 1 and 2. Every field is a reference, so writeTo emits anywhere from none to all three tags
 * depending on which are non-null, while readFrom reads all three as optional. The no-argument
 * constructor leaves tId null but sets both names to empty strings, so a default instance writes
 * only tags 1 and 2.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RemoveBindPlayerReq extends JceStruct implements Cloneable
{
    public UserId    tId;
    public String    sServerName;
    public String    sPlayerName;
    public RemoveBindPlayerReq()
    {
        tId = null;
        sServerName = "";
        sPlayerName = "";
    }
    public RemoveBindPlayerReq(UserId tId, String sServerName,
            String sPlayerName)
    {
        this.tId = tId;
        this.sServerName = sServerName;
        this.sPlayerName = sPlayerName;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoveBindPlayerReq t = (RemoveBindPlayerReq) o;
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(sServerName, t.sServerName))
            && (JceUtil.equals(sPlayerName, t.sPlayerName));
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

    public void writeTo(JceOutputStream _os)
    {
        if (null != tId) _os.write(tId, 0);
        if (null != sServerName) _os.write(sServerName, 1);
        if (null != sPlayerName) _os.write(sPlayerName, 2);
    }

    /**
     * Lazily built UserId shared across all instances; it serves as the prototype passed to read
     * for tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId) _is.read(cache_tId, 0, false);
        // Names are read in tag order 1 then 2, matching the order writeTo uses.
        sServerName = _is.readString(1, false);
        sPlayerName = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sServerName, "sServerName");
        _ds.display(sPlayerName, "sPlayerName");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: the clone shares the tId object, while the strings are immutable.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return o;
    }

    public String className()
    {
        return "MDW.RemoveBindPlayerReq";
    }

    public String fullClassName()
    {
        return "MDW.RemoveBindPlayerReq";
    }
}
