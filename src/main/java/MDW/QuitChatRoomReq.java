/*
 * Sends a UserId together with a long chat room id as a Jce struct, using tag 0 for tId and tag 1
 * for lChatRoomId in both writeTo and readFrom. The nested UserId is read through the static
 * cache_tId. readFrom builds cache_tId on first use, and every later read in any instance then
 * reuses it. equals compares both fields, while hashCode returns 0 for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QuitChatRoomReq extends JceStruct implements Cloneable
{
    /**
     * Shared across all instances and null until the first readFrom call.
     */
    static UserId cache_tId;

    public String className()
    {
        return "MDW.QuitChatRoomReq";
    }

    public String fullClassName()
    {
        return "MDW.QuitChatRoomReq";
    }

    public QuitChatRoomReq()
    {
        tId = null;
        lChatRoomId = 0L;
    }

    /**
     * tId may be null; writeTo then omits tag 0 but still writes lChatRoomId.
     */
    public QuitChatRoomReq(UserId userid, long chatRoomId)
    {
        tId = null;
        lChatRoomId = 0L;
        tId = userid;
        lChatRoomId = chatRoomId;
    }

    public boolean equals(Object o)
    {
        boolean flag = true;
label0:
        {
            if(this == o)
                break label0;
            if(o == null || getClass() != o.getClass())
            {
                flag = false;
                break label0;
            }
            QuitChatRoomReq quitchatroomreq = (QuitChatRoomReq)o;
            if(!JceUtil.equals(tId, quitchatroomreq.tId) || !JceUtil.equals(lChatRoomId, quitchatroomreq.lChatRoomId))
                flag = false;
        }
        return flag;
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
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(tId != null)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lChatRoomId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_tId == null)
            cache_tId = new UserId();
        // The cached instance tells the stream to decode a UserId, and the result is cast back to
        // UserId.
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        lChatRoomId = jceinputstream.read(lChatRoomId, 1, false);
    }

    /**
     * Writes tId and then lChatRoomId under their names at the given indent level.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lChatRoomId, "lChatRoomId");
    }

    public UserId tId;
    public long lChatRoomId;
}
