/*
 * Wraps a UserId and an int channel id as a Jce struct. writeTo emits tId at tag 0, skipping it
 * when null, and iChannelId at tag 1, and readFrom takes back the same tags. A static cache_tId is
 * the UserId passed to the stream for tag 0; the first readFrom creates it and all later ones
 * reuse it. equals compares both fields, and hashCode returns 0 for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QuitLiveReq extends JceStruct implements Cloneable
{
    /**
     * Lazily built by readFrom and shared across every QuitLiveReq.
     */
    static UserId cache_tId;

    public String className()
    {
        return "MDW.QuitLiveReq";
    }

    public String fullClassName()
    {
        return "MDW.QuitLiveReq";
    }

    public QuitLiveReq()
    {
        tId = null;
        iChannelId = 0;
    }

    public QuitLiveReq(UserId userid, int channelId)
    {
        tId = null;
        iChannelId = 0;
        tId = userid;
        iChannelId = channelId;
    }

    /**
     * The same reference gives true, and null or another class gives false; otherwise both tId and
     * iChannelId must match.
     */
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
            QuitLiveReq quitlivereq = (QuitLiveReq)o;
            if(!JceUtil.equals(tId, quitlivereq.tId) || !JceUtil.equals(iChannelId, quitlivereq.iChannelId))
                flag = false;
        }
        return flag;
    }

    /**
     * Always returns 0 after printing the trace of an exception it throws and catches itself.
     */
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
        jceoutputstream.write(iChannelId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // Passing the current iChannelId selects the int overload of read.
        iChannelId = jceinputstream.read(iChannelId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(iChannelId, "iChannelId");
    }

    public UserId tId;
    public int iChannelId;
}
