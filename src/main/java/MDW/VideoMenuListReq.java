/*
 * Requests the menu list for one user and carries only a UserId, as JCE tag 0. writeTo writes it
 * when it is non-null. readFrom decodes it as optional, using a class-wide UserId prototype made
 * on the first call.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoMenuListReq extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoMenuListReq";
    }
    public String fullClassName()
    {
        return "MDW.VideoMenuListReq";
    }
    /**
     * Null by default. In that case writeTo emits nothing and the encoded struct has no fields.
     */
    public UserId tId = null;
    public VideoMenuListReq()
    {
    }

    public VideoMenuListReq(UserId tId)
    {
        this.tId = tId;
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
        VideoMenuListReq t = (VideoMenuListReq) o;
        // Equality rests on tId alone.
        return (JceUtil.equals(tId, t.tId));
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
    }
    /**
     * Shared by every instance of this class. It only tells the stream what type to build for tag
     * 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        // The false argument makes tag 0 optional.
        tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

}
