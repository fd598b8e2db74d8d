/*
 * Carries a request made of a UserId under tag 0 and lMomId under tag 1, in JCE encoding. writeTo
 * omits tag 0 when tId is null. readFrom reads both tags as optional, decoding tag 0 against a
 * class-wide UserId prototype created on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoMD5Req extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoMD5Req";
    }
    public String fullClassName()
    {
        return "MDW.VideoMD5Req";
    }
    public UserId tId = null;
    /**
     * Written unconditionally as tag 1, so the default of 0 is still sent.
     */
    public long lMomId = 0L;
    public VideoMD5Req()
    {
    }

    public VideoMD5Req(UserId tId, long lMomId)
    {
        this.tId = tId;
        this.lMomId = lMomId;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        VideoMD5Req t = (VideoMD5Req) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lMomId, t.lMomId));
    }

    public int hashCode()
    {
        try
        {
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
        if(null != tId)
        {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
    }
    /**
     * One template is shared by all instances of this class. It is separate from the fields with
     * the same name in the other request classes.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // Passing the current lMomId as the fallback keeps its value when tag 1 is missing.
        lMomId = (long) _is.read(lMomId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
    }

}
