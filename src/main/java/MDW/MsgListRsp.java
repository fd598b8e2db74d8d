/*
 * Carries the reply to a message-list request as a JCE struct: a list of Message entries on tag 0
 * and an int iTime on tag 1. The int is always written and the list only when non-null. readFrom
 * decodes the list through a static one-element template list built on first use, then reads the
 * int with its current value as fallback. Tags must match between writeTo and readFrom for the
 * reply to round-trip.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MsgListRsp extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MsgListRsp";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MsgListRsp";
    }

    public MsgListRsp()
    {
        vMsgs = null;
        iTime = 0;
    }

    /**
     * Stores the list reference directly, so the reply and the caller share one list.
     */
    public MsgListRsp(ArrayList<Message> msgs, int time)
    {
        vMsgs = null;
        iTime = 0;
        vMsgs = msgs;
        iTime = time;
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
        // Requires the exact same class, then compares list and time through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MsgListRsp msglistrsp = (MsgListRsp)obj;
            return JceUtil.equals(vMsgs, msglistrsp.vMsgs) && JceUtil.equals(iTime, msglistrsp.iTime);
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
        // A null list emits no tag 0; an empty one is still written.
        if(null != vMsgs)
        {
            jceoutputstream.write(vMsgs, 0);
        }
        jceoutputstream.write(iTime, 1);
    }

    /**
     * Template list for decoding tag 0, shared by all instances and given one Message on first
     * use.
     */
    static ArrayList<Message> cache_vMsgs;
    public ArrayList<Message> vMsgs;
    public int iTime;


    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_vMsgs)
        {
            cache_vMsgs = new ArrayList<Message>();
            Message message = new Message();
            cache_vMsgs.add(message);
        }
        // Raw ArrayList cast: the element type is not checked here and rests on the template list.
        vMsgs = (ArrayList)jceinputstream.read(cache_vMsgs, 0, false);
        iTime = jceinputstream.read(iTime, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vMsgs, "vMsgs");
        jcedisplayer.display(iTime, "iTime");
    }

}
