/*
 * Requests a page of videos, with a UserId under tag 0, lYyuid under tag 1 and lBeginId under tag
 * 2. writeTo and readFrom use the same tag numbers. readFrom decodes tag 0 against a class-wide
 * UserId prototype that it creates on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoListReq extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoListReq";
    }
    public String fullClassName()
    {
        return "MDW.VideoListReq";
    }
    /**
     * Null until set. writeTo leaves tag 0 out while this is null.
     */
    public UserId tId = null;
    public long lYyuid = 0L;
    /**
     * Written as tag 2 even when it is 0.
     */
    public long lBeginId = 0L;
    public VideoListReq()
    {
    }

    public VideoListReq(UserId tId, long lYyuid, long lBeginId)
    {
        this.tId = tId;
        this.lYyuid = lYyuid;
        this.lBeginId = lBeginId;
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
        VideoListReq t = (VideoListReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lYyuid, t.lYyuid)) && (JceUtil.equals(lBeginId, t.lBeginId));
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

    /**
     * Object.clone is shallow, so a clone refers to the same UserId as the original.
     */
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
        _os.write(lYyuid, 1);
        _os.write(lBeginId, 2);
    }
    /**
     * Shared by every instance. It only supplies the type that the stream decodes for tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // All three reads are optional. The long reads fall back to the fields' current values
        // when their tags are absent.
        tId = (UserId) _is.read(cache_tId, 0, false);
        lYyuid = (long) _is.read(lYyuid, 1, false);
        lBeginId = (long) _is.read(lBeginId, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lYyuid, "lYyuid");
        _ds.display(lBeginId, "lBeginId");
    }

}
