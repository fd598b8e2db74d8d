/*
 * Holds a UserId and an int channel id and converts them to and from the Jce tagged format, with
 * the UserId at tag 0 and the channel id at tag 1. writeTo and readFrom must use the same tag
 * number for each field, and equals and display follow that field order. readFrom shares one
 * static UserId prototype across all instances, created lazily on the first decode.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FinishLiveReq extends JceStruct implements Cloneable
{

    public FinishLiveReq()
    {
        tId = null;
        iChannelId = 0;
    }

    public FinishLiveReq(UserId userid, int channelId)
    {
        tId = null;
        iChannelId = 0;
        tId = userid;
        iChannelId = channelId;
    }

    public String className()
    {
        return "MDW.FinishLiveReq";
    }

    public String fullClassName()
    {
        return "MDW.FinishLiveReq";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FinishLiveReq o = (FinishLiveReq)obj;
        return JceUtil.equals(tId, o.tId) && JceUtil.equals(iChannelId, o.iChannelId);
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
        // When tId is null it is not written, leaving tag 0 absent; iChannelId is always written,
        // even when it is 0.
        if(tId != null)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(iChannelId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype only tells the stream which struct type tag 0 holds.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // Optional read: if tag 1 is missing, the current iChannelId is handed in as the fallback
        // value.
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
    static UserId cache_tId;
}
