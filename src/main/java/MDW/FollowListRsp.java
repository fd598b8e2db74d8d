/*
 * Carries a list of UserProfile entries plus an IdRange through the Jce tagged format, with the
 * list at tag 0 and the range at tag 1. Both fields are references: writeTo omits whichever one is
 * null, and readFrom reads both tags as optional. Decoding relies on two static prototypes, a
 * one-element list and an IdRange, which are made on the first readFrom call and then shared by
 * every instance of the class.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FollowListRsp extends JceStruct implements Cloneable
{

    public FollowListRsp()
    {
        vUsers = null;
        tRange = null;
    }

    public FollowListRsp(ArrayList<UserProfile> arraylist, IdRange idrange)
    {
        vUsers = null;
        tRange = null;
        // The list and range are stored by reference, so the caller's objects are shared rather
        // than copied.
        vUsers = arraylist;
        tRange = idrange;
    }

    public String className()
    {
        return "MDW.FollowListRsp";
    }

    public String fullClassName()
    {
        return "MDW.FollowListRsp";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowListRsp o = (FollowListRsp)obj;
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
        // With both fields null nothing is written, and a reader sees neither tag.
        if(vUsers != null)
            jceoutputstream.write(vUsers, 0);
        if(tRange != null)
            jceoutputstream.write(tRange, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_vUsers == null)
        {
            cache_vUsers = new ArrayList<UserProfile>();
            UserProfile userprofile = new UserProfile();
            cache_vUsers.add(userprofile);
        }
        vUsers = (ArrayList)jceinputstream.read(cache_vUsers, 0, false);
        if(cache_tRange == null)
            cache_tRange = new IdRange();
        // Tag 1 is decoded against the shared IdRange prototype, which only names the expected
        // struct type.
        tRange = (IdRange)jceinputstream.read(cache_tRange, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vUsers, "vUsers");
        jcedisplayer.display(tRange, "tRange");
    }

    public ArrayList<UserProfile> vUsers;
    public IdRange tRange;
    static ArrayList<UserProfile> cache_vUsers;
    static IdRange cache_tRange;
}
