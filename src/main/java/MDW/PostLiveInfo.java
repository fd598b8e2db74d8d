/*
 * Wraps one int channel id as JCE tag 0, with equality, cloning and a text dump over that one
 * field. PostMomentReq embeds it at tag 13.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostLiveInfo extends JceStruct implements Cloneable
{

    public PostLiveInfo()
    {
        iChannelId = 0;
    }

    public PostLiveInfo(int channelId)
    {
        iChannelId = 0;
        iChannelId = channelId;
    }

    public String className()
    {
        return "MDW.PostLiveInfo";
    }

    public String fullClassName()
    {
        return "MDW.PostLiveInfo";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            PostLiveInfo postliveinfo = (PostLiveInfo)obj;
            return JceUtil.equals(iChannelId, postliveinfo.iChannelId);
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

    /**
     * The class has only a primitive field, so the shallow copy is fully independent of the
     * original.
     */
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
        // The id is written even when it is 0, because primitives are never skipped.
        jceoutputstream.write(iChannelId, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The current value is passed in as the fallback. Reading a stream without tag 0 into a
        // new instance leaves iChannelId at 0.
        iChannelId = jceinputstream.read(iChannelId, 0, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iChannelId, "iChannelId");
    }

    public int iChannelId;
}
