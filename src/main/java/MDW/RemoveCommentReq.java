/*
 * Carries a user identity plus two long ids, lMomId and lComId, as a JCE struct under tags 0, 1
 * and 2. writeTo skips tag 0 when tId is null and always writes both ids; readFrom reads the three
 * tags as optional, in the same order. equals matches on all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RemoveCommentReq extends JceStruct implements Cloneable
{
    public UserId    tId;
    public long      lMomId;
    public long      lComId;
    public RemoveCommentReq()
    {
        tId = null;
        lMomId = 0;
        lComId = 0;
    }
    public RemoveCommentReq(UserId tId, long lMomId, long lComId)
    {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lComId = lComId;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoveCommentReq t = (RemoveCommentReq) o;
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(lMomId, t.lMomId))
            && (JceUtil.equals(lComId, t.lComId));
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
        // Tag 0 is only present once a UserId has been set; the default constructor leaves it
        // null, so a default request carries just the two ids.
        if (null != tId) _os.write(tId, 0);
        _os.write(lMomId, 1);
        _os.write(lComId, 2);
    }

    /**
     * One UserId is created on the first decode and reused by all instances as the prototype for
     * tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        lComId = _is.read(lComId, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(lComId, "lComId");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: the two longs are copied by value, while the UserId reference is
            // shared.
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
        return "MDW.RemoveCommentReq";
    }

    public String fullClassName()
    {
        return "MDW.RemoveCommentReq";
    }
}
