/*
 * Holds a response made of a message string and a nested EmoBulletScreenInfo, encoded as JCE tags
 * 0 and 1. writeTo and readFrom must use the same tags in the same order. Otherwise a peer decodes
 * the wrong field, or misses it. display prints the same two fields under their names for logs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostEmoBulletScreenRsp extends JceStruct implements Cloneable
{

    public PostEmoBulletScreenRsp()
    {
        sMsg = "";
        tInfo = null;
    }

    /**
     * Each field is first given its default and then overwritten. Either argument may be null, and
     * writeTo then leaves that field out of the output.
     */
    public PostEmoBulletScreenRsp(String msg, EmoBulletScreenInfo info)
    {
        sMsg = "";
        tInfo = null;
        sMsg = msg;
        tInfo = info;
    }

    public String className()
    {
        return "MDW.PostEmoBulletScreenRsp";
    }

    public String fullClassName()
    {
        return "MDW.PostEmoBulletScreenRsp";
    }

    /**
     * Two responses are equal only if their runtime classes match exactly and both fields compare
     * equal through JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            PostEmoBulletScreenRsp postemobulletscreenrsp = (PostEmoBulletScreenRsp)obj;
            return JceUtil.equals(sMsg, postemobulletscreenrsp.sMsg) && JceUtil.equals(tInfo, postemobulletscreenrsp.tInfo);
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
     * The copy is shallow, so both copies share one tInfo object. The catch branch should not run,
     * because the class implements Cloneable.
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
        // Null fields are skipped. A response built with a null message writes only tag 1.
        if(null != sMsg)
            jceoutputstream.write(sMsg, 0);
        if(null != tInfo)
            jceoutputstream.write(tInfo, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Both reads pass isRequire false, so a stream that lacks either tag is not an error.
        sMsg = jceinputstream.readString(0, false);
        // cache_tInfo is created once and shared by every instance. It is the type template passed
        // to read, and the decoded struct is assigned to tInfo.
        if(null == cache_tInfo)
            cache_tInfo = new EmoBulletScreenInfo();
        tInfo = (EmoBulletScreenInfo)jceinputstream.read(cache_tInfo, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(sMsg, "sMsg");
        jcedisplayer.display(tInfo, "tInfo");
    }

    public String sMsg;
    public EmoBulletScreenInfo tInfo;
    static EmoBulletScreenInfo cache_tInfo;
}
