/*
 * Packs a request of a UserId, a tag string and an IdRange into JCE tags 0, 1 and 2, and unpacks
 * them in the same order. Each reference field is written only when not null, and readFrom accepts
 * any of the three being absent. The two struct fields are decoded through static prototypes that
 * are created on first read and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TagContentReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public String sTag = "";
    public IdRange tRange = null;

    public TagContentReq()
    {
    }

    public TagContentReq(UserId tId, String sTag, IdRange tRange)
    {
        this.tId = tId;
        this.sTag = sTag;
        this.tRange = tRange;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TagContentReq t = (TagContentReq) o;
        // Requires the same class first, then compares all three fields in tag order through
        // JceUtil.equals.
        return (JceUtil.equals(tId, t.tId))
                && (JceUtil.equals(sTag, t.sTag))
                && (JceUtil.equals(tRange, t.tRange));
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
        // Only sTag has a non-null default, so a default-built request writes just tag 1, holding
        // the empty string.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != sTag)
        {
            _os.write(sTag, 1);
        }
        if (null != tRange)
        {
            _os.write(tRange, 2);
        }
    }

    /**
     * Class-wide prototypes that tell the reader which struct types tags 0 and 2 hold. The null
     * checks in readFrom create them on first use.
     */
    static UserId tIdCache;
    static IdRange tRangeCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == tIdCache)
        {
            tIdCache = new UserId();
        }
        tId = (UserId) _is.read(tIdCache, 0, false);
        sTag = _is.readString(1, false);

        if (null == tRangeCache)
        {
            tRangeCache = new IdRange();
        }
        tRange = (IdRange) _is.read(tRangeCache, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sTag, "sTag");
        _ds.display(tRange, "tRange");
    }

    public String fullClassName()
    {
        return "MDW.TagContentReq";
    }

    public String className()
    {
        return "MDW.TagContentReq";
    }

}
