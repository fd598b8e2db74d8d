/*
 * Carries a UserId, a long and an int as a JCE struct under tags 0, 1 and 2. writeTo omits the
 * UserId when it is null. readFrom decodes it through a static UserId prototype shared by all
 * instances before reading the two numbers. equals compares all three fields, and display prints
 * them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AlbumLogReq extends JceStruct implements Cloneable
{

    /**
     * tId starts null, so a default-constructed request writes only tags 1 and 2.
     */
    public AlbumLogReq()
    {
        tId = null;
        lAlbumId = 0L;
        iFrom = 0;
    }

    /**
     * The defaults are replaced by the arguments, so a null tId passed here stays null.
     */
    public AlbumLogReq(UserId tId, long lAlbumId, int iFrom)
    {
        this.tId = null;
        this.lAlbumId = 0L;
        this.iFrom = 0;
        this.tId = tId;
        this.lAlbumId = lAlbumId;
        this.iFrom = iFrom;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AlbumLogReq t = (AlbumLogReq)o;
            // lAlbumId and iFrom must both match, as must tId under JceUtil.equals.
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(lAlbumId, t.lAlbumId) && JceUtil.equals(iFrom, t.iFrom);
        }
    }

    public int hashCode()
    {
        try
        {
            // Each call prints a stack trace and then returns 0, the same hash for every instance.
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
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
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null tId leaves tag 0 out of the stream; tags 1 and 2 are always written.
        if(tId != null)
            _os.write(tId, 0);
        _os.write(lAlbumId, 1);
        _os.write(iFrom, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        // The prototype is created lazily on the first read and then reused by every later read.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)_is.read(cache_tId, 0, false);
        lAlbumId = _is.read(lAlbumId, 1, false);
        iFrom = _is.read(iFrom, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lAlbumId, "lAlbumId");
        _ds.display(iFrom, "iFrom");
    }

    public String className()
    {
        return "MDW.AlbumLogReq";
    }

    public String fullClassName()
    {
        return "MDW.AlbumLogReq";
    }

    /**
     * A class-wide UserId prototype used only when readFrom decodes tag 0.
     */
    static UserId cache_tId;
    public UserId tId;
    public long lAlbumId;
    public int iFrom;
}
