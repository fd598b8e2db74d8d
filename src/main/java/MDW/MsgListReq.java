/*
 * Requests a list of messages as a JCE struct with a user id on tag 0, an int iLastTime on tag 1
 * and an int iSrc on tag 2. Both ints are always written and the user id only when non-null.
 * readFrom decodes all three as optional in tag order, passing current values as fallbacks and a
 * shared, lazily built UserId prototype for tag 0. Its fields and tags match MsgNumReq one for
 * one, but the two are distinct classes, so equals never treats one as equal to the other.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgListReq extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MsgListReq";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MsgListReq";
    }

    public MsgListReq()
    {
        tId = null;
        iLastTime = 0;
        iSrc = 0;
    }

    /**
     * Overwrites the defaults with the given values; the user id reference is stored as is.
     */
    public MsgListReq(UserId userId, int lastTime, int src)
    {
        tId = null;
        iLastTime = 0;
        iSrc = 0;
        tId = userId;
        iLastTime = lastTime;
        iSrc = src;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj)
        {
            return false;
        }
        // Requires the exact same class, then compares all three fields through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MsgListReq msglistreq = (MsgListReq)obj;
            return JceUtil.equals(tId, msglistreq.tId) && JceUtil.equals(iLastTime, msglistreq.iLastTime) && JceUtil.equals(iSrc, msglistreq.iSrc);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // With no user id, only the two ints go out, under tags 1 and 2.
        if(null != tId)
        {
            jceoutputstream.write(tId, 0);
        }
        jceoutputstream.write(iLastTime, 1);
        jceoutputstream.write(iSrc, 2);
    }

    /**
     * Template for decoding tag 0, shared by all instances and created on first read.
     */
    static UserId cache_tId;
    public UserId tId;
    public int iLastTime;
    public int iSrc;


    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // Each int read falls back to its current value when its tag is absent, so a fresh request
        // keeps 0.
        iLastTime = jceinputstream.read(iLastTime, 1, false);
        iSrc = jceinputstream.read(iSrc, 2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(iLastTime, "iLastTime");
        jcedisplayer.display(iSrc, "iSrc");
    }

}
