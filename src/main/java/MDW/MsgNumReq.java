/*
 * Requests a message count as a JCE struct holding a user id on tag 0, an int iLastTime on tag 1
 * and an int iSrc on tag 2. The two ints are always written and the user id only when non-null.
 * readFrom decodes the tags in order as optional fields, with current values as numeric fallbacks
 * and a lazily created static UserId prototype for tag 0. Its layout matches MsgListReq field for
 * field, but equals accepts only the exact same class.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgNumReq extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MsgNumReq";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MsgNumReq";
    }

    public MsgNumReq()
    {
        tId = null;
        iLastTime = 0;
        iSrc = 0;
    }

    /**
     * Overwrites the defaults with the given values and stores the user id reference as given.
     */
    public MsgNumReq(UserId userId, int lastTime, int src)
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
        // Requires the exact same class, so a MsgListReq with identical fields still compares
        // unequal.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MsgNumReq msgnumreq = (MsgNumReq)obj;
            return JceUtil.equals(tId, msgnumreq.tId) && JceUtil.equals(iLastTime, msgnumreq.iLastTime) && JceUtil.equals(iSrc, msgnumreq.iSrc);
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
        // Without a user id only tags 1 and 2 are written; for example lastTime 100 and src 2 give
        // just those two ints.
        if(null != tId)
        {
            jceoutputstream.write(tId, 0);
        }
        jceoutputstream.write(iLastTime, 1);
        jceoutputstream.write(iSrc, 2);
    }

    /**
     * Shared template for decoding tag 0, built on the first readFrom call.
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
        // Each int read passes the current value, which is kept when its tag is missing.
        iLastTime = jceinputstream.read(iLastTime, 1, false);
        iSrc = jceinputstream.read(iSrc, 2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Lists the three fields by name at the given indent level, in tag order.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(iLastTime, "iLastTime");
        jcedisplayer.display(iSrc, "iSrc");
    }

}
