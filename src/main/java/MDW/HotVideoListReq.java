/*
 * Packs a UserId and two numbers, a type and a starting id, as a JCE struct under tags 0, 1 and 2.
 * writeTo and readFrom use the same tags, and readFrom decodes the UserId through a static
 * template shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HotVideoListReq extends JceStruct
        implements Cloneable
{

    public HotVideoListReq()
    {
        tId = null;
        iType = 0;
        lBeginId = 0L;
    }

    /**
     * The fields are reset and then overwritten, so only the arguments take effect; userid is
     * stored by reference.
     */
    public HotVideoListReq(UserId userid, int type, long beginId)
    {
        tId = null;
        iType = 0;
        lBeginId = 0L;
        tId = userid;
        iType = type;
        lBeginId = beginId;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            HotVideoListReq hotvideolistreq = (HotVideoListReq)obj;
            return JceUtil.equals(tId, hotvideolistreq.tId) && JceUtil.equals(iType, hotvideolistreq.iType) && JceUtil.equals(lBeginId, hotvideolistreq.lBeginId);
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
        // tId is written only when non-null, while iType and lBeginId are always written, zero
        // included, so a receiver always finds tags 1 and 2.
        if(null != tId)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(iType, 1);
        jceoutputstream.write(lBeginId, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // The current field value is passed as the default, so when tag 1 or 2 is missing the
        // field keeps what it held before the call, for example 0 on a new object.
        iType = jceinputstream.read(iType, 1, false);
        lBeginId = jceinputstream.read(lBeginId, 2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(iType, "iType");
        jcedisplayer.display(lBeginId, "lBeginId");
    }

    public String className()
    {
        return "MDW.HotVideoListReq";
    }

    public String fullClassName()
    {
        return "MDW.HotVideoListReq";
    }

    /**
     * Created on the first readFrom and then reused as the type template for tag 0.
     */
    static UserId cache_tId;
    public UserId tId;
    public int iType;
    public long lBeginId;
}
