/*
 * Carries a UserId, a long and two int counts as a JCE struct under tags 0 to 3. writeTo skips the
 * UserId when it is null, and readFrom decodes it through a static prototype shared by all
 * instances before reading the three numbers in tag order. equals compares all four fields, and
 * display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AlbumVideoViewNumReq extends JceStruct implements Cloneable
{

    /**
     * tId starts null, so a default-constructed request writes only tags 1, 2 and 3.
     */
    public AlbumVideoViewNumReq()
    {
        tId = null;
        lAlbumId = 0L;
        iVideoViewNum = 0;
        iAlbumVideoNum = 0;
    }

    /**
     * The defaults are overwritten by the arguments, so passing null for tId leaves it null and
     * writeTo then omits tag 0.
     */
    public AlbumVideoViewNumReq(UserId tId, long lAlbumId, int iVideoViewNum, int iAlbumVideoNum)
    {
        this.tId = null;
        this.lAlbumId = 0L;
        this.iVideoViewNum = 0;
        this.iAlbumVideoNum = 0;
        this.tId = tId;
        this.lAlbumId = lAlbumId;
        this.iVideoViewNum = iVideoViewNum;
        this.iAlbumVideoNum = iAlbumVideoNum;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AlbumVideoViewNumReq t = (AlbumVideoViewNumReq)o;
            // All four fields must match, so two requests that differ only in iAlbumVideoNum are
            // unequal.
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(lAlbumId, t.lAlbumId) && JceUtil.equals(iVideoViewNum, t.iVideoViewNum) && JceUtil.equals(iAlbumVideoNum, t.iAlbumVideoNum);
        }
    }

    public int hashCode()
    {
        try
        {
            // Every call prints a stack trace and falls through to return 0, so all instances hash
            // alike.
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
            // A failed superclass clone leaves o null, and with assertions off that null reaches
            // the caller.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag 0 is written only when tId is not null, while the three numeric tags are always
        // written, even when zero.
        if(tId != null)
            _os.write(tId, 0);
        _os.write(lAlbumId, 1);
        _os.write(iVideoViewNum, 2);
        _os.write(iAlbumVideoNum, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        // The UserId prototype is built the first time any instance reads and is shared by all
        // later reads.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)_is.read(cache_tId, 0, false);
        // Each numeric read passes the field's current value with its tag, and the result replaces
        // the field; the tags must stay in step with writeTo.
        lAlbumId = _is.read(lAlbumId, 1, false);
        iVideoViewNum = _is.read(iVideoViewNum, 2, false);
        iAlbumVideoNum = _is.read(iAlbumVideoNum, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lAlbumId, "lAlbumId");
        _ds.display(iVideoViewNum, "iVideoViewNum");
        _ds.display(iAlbumVideoNum, "iAlbumVideoNum");
    }

    public String className()
    {
        return "MDW.AlbumVideoViewNumReq";
    }

    public String fullClassName()
    {
        return "MDW.AlbumVideoViewNumReq";
    }

    /**
     * A class-wide prototype used only when readFrom decodes tag 0.
     */
    static UserId cache_tId;
    public UserId tId;
    public long lAlbumId;
    public int iVideoViewNum;
    public int iAlbumVideoNum;
}
