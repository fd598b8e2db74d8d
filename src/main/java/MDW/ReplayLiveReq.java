/*
 * Pairs a user identity with an int channel id as a JCE struct under tags 0 and 1. writeTo omits
 * tId when it is null but always writes iChannelId, even as 0. readFrom reads both tags as
 * optional, decoding tag 0 through a static UserId prototype shared by all instances. equals
 * compares both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ReplayLiveReq extends JceStruct implements Cloneable
{
    public UserId    tId;
    public int       iChannelId;
    public ReplayLiveReq()
    {
        tId = null;
        iChannelId = 0;
    }
    public ReplayLiveReq(UserId tId, int iChannelId)
    {
        this.tId = tId;
        this.iChannelId = iChannelId;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplayLiveReq t = (ReplayLiveReq) o;
        return (JceUtil.equals(tId, t.tId))
            && (JceUtil.equals(iChannelId, t.iChannelId));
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
        // The default constructor leaves tId null, so a default request encodes only the channel
        // id.
        if (null != tId) _os.write(tId, 0);
        _os.write(iChannelId, 1);
    }

    static UserId cache_tId;
    public void readFrom(JceInputStream _is)
    {
        // The prototype is created on the first decode and reused afterwards; it must exist before
        // read is called for tag 0.
        if (null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId) _is.read(cache_tId, 0, false);
        iChannelId = _is.read(iChannelId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iChannelId, "iChannelId");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: iChannelId is copied by value and the UserId object is shared with the
            // original.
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
        return "MDW.ReplayLiveReq";
    }

    public String fullClassName()
    {
        return "MDW.ReplayLiveReq";
    }
}
