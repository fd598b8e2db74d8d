/*
 * Encodes a request of a UserId and an int type as JCE tags 0 and 1, and decodes them in the same
 * order. The int is always written while the UserId is skipped when null. Decoding uses a static
 * UserId prototype that is created on first read and shared across instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TagListReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public int iType = 0;

    public TagListReq()
    {
    }

    public TagListReq(UserId tId, int iType)
    {
        this.tId = tId;
        this.iType = iType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TagListReq t = (TagListReq) o;
        // Requires the same class, then matches tId and iType through JceUtil.equals.
        return (JceUtil.equals(tId, t.tId))
                && (JceUtil.equals(iType, t.iType));
    }

    @Override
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

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        // Example: a default-built request writes only tag 1 with value 0, because tId starts as
        // null.
        _os.write(iType, 1);
    }

    static UserId tIdCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == tIdCache)
        {
            tIdCache = new UserId();
        }
        tId = (UserId) _is.read(tIdCache, 0, false);
        // The current iType is the fallback for an absent tag, so a fresh instance reads 0 when
        // tag 1 is missing.
        iType = (int) _is.read(iType, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
    }

    public String fullClassName()
    {
        return "MDW.TagListReq";
    }

    public String className()
    {
        return "MDW.TagListReq";
    }

}
