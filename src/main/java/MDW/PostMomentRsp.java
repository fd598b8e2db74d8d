/*
 * Holds a response made of a MomentInf and a message string, stored as JCE tags 0 and 1. Null
 * fields are left out on write and tolerated on read. equals, clone and display work over the same
 * two fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostMomentRsp extends JceStruct implements Cloneable
{

    public PostMomentRsp()
    {
        tMoment = null;
        sMessage = "";
    }

    /**
     * Defaults are set first and then replaced by the arguments. A null moment or message is kept
     * as null.
     */
    public PostMomentRsp(MomentInf moment, String message)
    {
        tMoment = null;
        sMessage = "";
        tMoment = moment;
        sMessage = message;
    }

    public String className()
    {
        return "MDW.PostMomentRsp";
    }

    public String fullClassName()
    {
        return "MDW.PostMomentRsp";
    }

    /**
     * Instances are equal only if the class matches exactly and both fields compare equal through
     * JceUtil.equals.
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
            PostMomentRsp postmomentrsp = (PostMomentRsp)obj;
            return JceUtil.equals(tMoment, postmomentrsp.tMoment) && JceUtil.equals(sMessage, postmomentrsp.sMessage);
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
     * The copy is shallow: both copies share one tMoment object.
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
        // For example, an instance with only a message writes just tag 1.
        if(null != tMoment)
            jceoutputstream.write(tMoment, 0);
        if(null != sMessage)
            jceoutputstream.write(sMessage, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static MomentInf template is created on first use and shared by all instances. read
        // decodes tag 0 as that type.
        if(null == cache_tMoment)
            cache_tMoment = new MomentInf();
        tMoment = (MomentInf)jceinputstream.read(cache_tMoment, 0, false);
        // The message tag is optional, so a stream without it is not an error.
        sMessage = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tMoment, "tMoment");
        jcedisplayer.display(sMessage, "sMessage");
    }

    public MomentInf tMoment;
    public String sMessage;
    static MomentInf cache_tMoment;
}
