/*
 * Pairs a user identity with a single long id, lMomId, for JCE transport under tags 0 and 1.
 * writeTo omits tId when it is null and always writes lMomId, even as 0. readFrom reads both tags
 * as optional using a shared UserId prototype. equals compares both fields, and display writes
 * them into a StringBuilder at the given indent level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RemoveMomentReq extends JceStruct implements Cloneable
{
    public UserId    tId;
    public long      lMomId;
    public RemoveMomentReq()
    {
        tId = null;
        lMomId = 0;
    }
    public RemoveMomentReq(UserId tId, long lMomId)
    {
        this.tId = tId;
        this.lMomId = lMomId;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoveMomentReq t = (RemoveMomentReq) o;
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(lMomId, t.lMomId));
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
        _os.write(lMomId, 1);
    }

    /**
     * Static and lazily initialised on the first readFrom; all instances share this prototype for
     * decoding tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: the clone refers to the same UserId as the original.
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
        return "MDW.RemoveMomentReq";
    }

    public String fullClassName()
    {
        return "MDW.RemoveMomentReq";
    }
}
