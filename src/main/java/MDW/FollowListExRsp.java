/*
 * Wraps a list of FollowUser entries together with an IdRange for the Jce tagged format, with the
 * list at tag 0 and the range at tag 1. writeTo and readFrom must agree on those tags, and both
 * fields are references that may be null. readFrom relies on two static prototypes, a one-element
 * list and an IdRange, which are built on the first decode and shared by every instance
 * afterwards.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FollowListExRsp extends JceStruct implements Cloneable
{

    public FollowListExRsp()
    {
        vUsers = null;
        tRange = null;
    }

    public FollowListExRsp(ArrayList<FollowUser> arraylist, IdRange idrange)
    {
        vUsers = null;
        tRange = null;
        // Both arguments are kept by reference, not copied.
        vUsers = arraylist;
        tRange = idrange;
    }

    public String className()
    {
        return "MDW.FollowListExRsp";
    }

    public String fullClassName()
    {
        return "MDW.FollowListExRsp";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowListExRsp o = (FollowListExRsp)obj;
        return JceUtil.equals(vUsers, o.vUsers) && JceUtil.equals(tRange, o.tRange);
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
        // Each field is written only when non-null, so an instance made with the empty constructor
        // encodes no tags at all.
        if(vUsers != null)
            jceoutputstream.write(vUsers, 0);
        if(tRange != null)
            jceoutputstream.write(tRange, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_vUsers == null)
        {
            cache_vUsers = new ArrayList<FollowUser>();
            FollowUser followuser = new FollowUser();
            cache_vUsers.add(followuser);
        }
        vUsers = (ArrayList)jceinputstream.read(cache_vUsers, 0, false);
        if(cache_tRange == null)
            cache_tRange = new IdRange();
        // Both reads are optional, so a missing tag 0 does not stop tag 1 from being decoded.
        tRange = (IdRange)jceinputstream.read(cache_tRange, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vUsers, "vUsers");
        jcedisplayer.display(tRange, "tRange");
    }

    public ArrayList<FollowUser> vUsers;
    public IdRange tRange;
    static ArrayList<FollowUser> cache_vUsers;
    static IdRange cache_tRange;
}
