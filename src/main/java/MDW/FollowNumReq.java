/*
 * Pairs a UserId with an int type for the Jce tagged format, with the UserId at tag 0 and the type
 * at tag 1. writeTo, readFrom, equals and display all handle the two fields in that tag order. The
 * static UserId prototype used by readFrom is created on the first decode and shared by every
 * instance afterwards.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowNumReq extends JceStruct implements Cloneable
{

    public FollowNumReq()
    {
        tId = null;
        iType = 0;
    }

    public FollowNumReq(UserId userid, int type)
    {
        tId = null;
        iType = 0;
        tId = userid;
        iType = type;
    }

    public String className()
    {
        return "MDW.FollowNumReq";
    }

    public String fullClassName()
    {
        return "MDW.FollowNumReq";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowNumReq o = (FollowNumReq)obj;
        return JceUtil.equals(tId, o.tId) && JceUtil.equals(iType, o.iType);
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
        // A null tId leaves tag 0 out; iType is written every time, including when it is 0.
        if(tId != null)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(iType, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype only tells the stream which struct type sits at tag 0.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // Optional read: if tag 1 is absent, the current iType is passed in as the fallback.
        iType = jceinputstream.read(iType, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(iType, "iType");
    }

    public UserId tId;
    public int iType;
    static UserId cache_tId;
}
