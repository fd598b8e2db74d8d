/*
 * Carries a user identity and a numeric id as a JCE-encoded struct. writeTo emits tId under tag 0
 * and lYyuid under tag 1, and readFrom reads the same tags back, so the two methods must keep
 * matching tag numbers and types. equals compares both fields, and display renders them into a
 * StringBuilder.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationReq extends JceStruct implements Cloneable
{
    public UserId    tId;
    public long      lYyuid;
    public RelationReq()
    {
        tId = null;
        lYyuid = 0;
    }
    public RelationReq(UserId tId, long lYyuid)
    {
        this.tId = tId;
        this.lYyuid = lYyuid;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelationReq t = (RelationReq) o;
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(lYyuid, t.lYyuid));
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
        // A null tId is left out of the stream entirely, so the reader sees tag 0 as absent.
        if (null != tId) _os.write(tId, 0);
        _os.write(lYyuid, 1);
    }

    /**
     * Created lazily on the first readFrom and shared by all instances as the UserId prototype
     * passed to read for tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId) _is.read(cache_tId, 0, false);
        lYyuid = _is.read(lYyuid, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lYyuid, "lYyuid");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Because the class implements Cloneable, Object.clone does not throw here; the copy
            // is shallow and shares the same tId object.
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
        return "MDW.RelationReq";
    }

    public String fullClassName()
    {
        return "MDW.RelationReq";
    }
}
