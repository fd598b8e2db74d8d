/*
 * Pairs a UserId with a long identifier for the Jce tagged format, with the UserId at tag 0 and
 * lYyuid at tag 1. writeTo and readFrom use the same tags, and equals compares both fields in that
 * order. readFrom decodes tag 0 against a static UserId prototype that is built on the first call
 * and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowRelationReq extends JceStruct implements Cloneable
{

    public FollowRelationReq()
    {
        tId = null;
        lYyuid = 0L;
    }

    public FollowRelationReq(UserId userid, long yyuid)
    {
        tId = null;
        lYyuid = 0L;
        tId = userid;
        lYyuid = yyuid;
    }

    public String className()
    {
        return "MDW.FollowRelationReq";
    }

    public String fullClassName()
    {
        return "MDW.FollowRelationReq";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowRelationReq o = (FollowRelationReq)obj;
        return JceUtil.equals(tId, o.tId) && JceUtil.equals(lYyuid, o.lYyuid);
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
        // A null tId is skipped, leaving tag 0 absent; lYyuid is always written, even when it is
        // 0.
        if(tId != null)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lYyuid, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype only tells the stream which struct type to decode at tag 0.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // This read is optional and hands in the current lYyuid as the fallback when tag 1 is
        // absent.
        lYyuid = jceinputstream.read(lYyuid, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lYyuid, "lYyuid");
    }

    public UserId tId;
    public long lYyuid;
    static UserId cache_tId;
}
