/*
 * Asks for the moment menu list as a JCE struct carrying a user id on tag 0 and a string on tag 1,
 * named sLatestVersionMd5. Each field is written only when non-null; the string starts as "" so it
 * is sent by default, while the user id is sent only once set. readFrom decodes tag 0 with a
 * lazily built static UserId prototype and reads tag 1 as a string, both as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MomentMenuListReq extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MomentMenuListReq";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MomentMenuListReq";
    }

    public MomentMenuListReq()
    {
        tId = null;
        sLatestVersionMd5 = "";
    }

    /**
     * Overwrites the defaults with the given values; a null string here makes writeTo drop tag 1.
     */
    public MomentMenuListReq(UserId userId, String latestVersionMd5)
    {
        tId = null;
        sLatestVersionMd5 = "";
        tId = userId;
        sLatestVersionMd5 = latestVersionMd5;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj)
        {
            return false;
        }
        // Requires the exact same class, then compares the user id and string through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MomentMenuListReq momentmenulistreq = (MomentMenuListReq)obj;
            return JceUtil.equals(tId, momentmenulistreq.tId) && JceUtil.equals(sLatestVersionMd5, momentmenulistreq.sLatestVersionMd5);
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
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // With tId null and the default "" string, only tag 1 is emitted.
        if(null != tId)
        {
            jceoutputstream.write(tId, 0);
        }
        if(null != sLatestVersionMd5)
        {
            jceoutputstream.write(sLatestVersionMd5, 1);
        }
    }

    /**
     * Shared template for decoding tag 0, created on the first readFrom call.
     */
    static UserId cache_tId;
    public UserId tId;
    public String sLatestVersionMd5;


    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        // No current value is passed for the string, so the field takes whatever readString
        // returns.
        sLatestVersionMd5 = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(sLatestVersionMd5, "sLatestVersionMd5");
    }

}
