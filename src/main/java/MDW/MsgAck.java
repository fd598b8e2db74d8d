/*
 * Acknowledges a message as a JCE struct that pairs a user id on tag 0 with a long message id on
 * tag 1. The message id is always serialized and the user id only when set. readFrom decodes both
 * in the same tag order as optional fields, using a static UserId prototype created on first read;
 * equals compares both fields and display lists them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgAck extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MsgAck";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MsgAck";
    }

    public MsgAck()
    {
        tUserId = null;
        lMsgId = 0L;
    }

    /**
     * Stores the given user id reference directly, without copying it.
     */
    public MsgAck(UserId userId, long msgId)
    {
        tUserId = null;
        lMsgId = 0L;
        tUserId = userId;
        lMsgId = msgId;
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
        // Requires the exact same class, then compares user id and message id through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MsgAck msgack = (MsgAck)obj;
            return JceUtil.equals(tUserId, msgack.tUserId) && JceUtil.equals(lMsgId, msgack.lMsgId);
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
        // Without a user id the encoded form holds only tag 1; for example new MsgAck(null, 42)
        // writes just the id 42.
        if(null != tUserId)
        {
            jceoutputstream.write(tUserId, 0);
        }
        jceoutputstream.write(lMsgId, 1);
    }

    /**
     * Template for decoding tag 0, built on first readFrom and shared across instances.
     */
    static UserId cache_tUserId;
    public UserId tUserId;
    public long lMsgId;


    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_tUserId)
        {
            cache_tUserId = new UserId();
        }
        tUserId = (UserId)jceinputstream.read(cache_tUserId, 0, false);
        // The current lMsgId is passed in and returned when tag 1 is absent.
        lMsgId = jceinputstream.read(lMsgId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tUserId, "tUserId");
        jcedisplayer.display(lMsgId, "lMsgId");
    }

}
