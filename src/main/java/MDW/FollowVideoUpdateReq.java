/*
 * Wraps a single UserId for the Jce tagged format at tag 0. writeTo emits it only when it is
 * non-null, readFrom reads it back as an optional tag, and equals compares just that field. The
 * UserId prototype used for decoding is static, created on the first readFrom call and shared by
 * all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowVideoUpdateReq extends JceStruct implements Cloneable
{

    public FollowVideoUpdateReq()
    {
        tId = null;
    }

    public FollowVideoUpdateReq(UserId userid)
    {
        tId = null;
        tId = userid;
    }

    public String className()
    {
        return "MDW.FollowVideoUpdateReq";
    }

    public String fullClassName()
    {
        return "MDW.FollowVideoUpdateReq";
    }

    public boolean equals(Object obj)
    {
        // Checks identity, then exact class, then the one field, so null and objects of other
        // types never compare equal.
        if(this == obj)
        {
            return true;
        } else
        if(obj == null || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            FollowVideoUpdateReq o = (FollowVideoUpdateReq)obj;
            return JceUtil.equals(tId, o.tId);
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
        // When tId is null nothing is written, so the encoding carries no tags.
        if(tId != null)
            jceoutputstream.write(tId, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype only tells the stream which struct type tag 0 holds.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
    }

    public UserId tId;
    static UserId cache_tId;
}
