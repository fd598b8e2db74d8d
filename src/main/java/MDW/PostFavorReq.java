/*
 * Holds a request made of a UserId, a long id and an int code, serialised as JCE tags 0, 1 and 2.
 * writeTo always emits the two primitives but emits the UserId only when it is non-null. readFrom
 * restores the fields in the same tag order, and display prints them for logs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostFavorReq extends JceStruct implements Cloneable
{

    public PostFavorReq()
    {
        tId = null;
        lMomId = 0L;
        iOp = 0;
    }

    /**
     * The arguments are stored without checks. A null userId is allowed and is simply not written.
     */
    public PostFavorReq(UserId userId, long momId, int op)
    {
        tId = null;
        lMomId = 0L;
        iOp = 0;
        tId = userId;
        lMomId = momId;
        iOp = op;
    }

    public String className()
    {
        return "MDW.PostFavorReq";
    }

    public String fullClassName()
    {
        return "MDW.PostFavorReq";
    }

    /**
     * Equality needs the exact same class and all three fields equal under JceUtil.equals.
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
            PostFavorReq postfavorreq = (PostFavorReq)obj;
            return JceUtil.equals(tId, postfavorreq.tId) && JceUtil.equals(lMomId, postfavorreq.lMomId) && JceUtil.equals(iOp, postfavorreq.iOp);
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
     * The copy is shallow: the copy and the original share the same tId object.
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
        // For example, new PostFavorReq(null, 42L, 1) writes only tags 1 and 2. A reader then gets
        // lMomId 42, iOp 1, and no UserId from the stream.
        if(null != tId)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lMomId, 1);
        jceoutputstream.write(iOp, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static template is built on first use and then reused by all instances.
        if(null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // The current value is passed in, so an absent tag keeps what the field already held, such
        // as 0 from the no-arg constructor.
        lMomId = jceinputstream.read(lMomId, 1, false);
        iOp = jceinputstream.read(iOp, 2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lMomId, "lMomId");
        jcedisplayer.display(iOp, "iOp");
    }

    public UserId tId;
    public long lMomId;
    public int iOp;
    static UserId cache_tId;
}
