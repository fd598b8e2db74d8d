/*
 * Holds one entry of a follow list, a UserProfile plus an int relation, and moves it through the
 * Jce tagged format with the profile at tag 0 and the relation at tag 1. FollowListExRsp stores a
 * list of these and uses a FollowUser as its element prototype. readFrom decodes the profile
 * against a static UserProfile prototype that is created on the first call and shared by every
 * instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowUser extends JceStruct implements Cloneable
{

    public FollowUser()
    {
        tProfile = null;
        iRelation = 0;
    }

    public FollowUser(UserProfile userprofile, int relation)
    {
        tProfile = null;
        iRelation = 0;
        // The profile is kept by reference, not copied.
        tProfile = userprofile;
        iRelation = relation;
    }

    public String className()
    {
        return "MDW.FollowUser";
    }

    public String fullClassName()
    {
        return "MDW.FollowUser";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FollowUser o = (FollowUser)obj;
        return JceUtil.equals(tProfile, o.tProfile) && JceUtil.equals(iRelation, o.iRelation);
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
        // A null profile leaves tag 0 out; iRelation is written even when it is 0.
        if(tProfile != null)
            jceoutputstream.write(tProfile, 0);
        jceoutputstream.write(iRelation, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_tProfile == null)
            cache_tProfile = new UserProfile();
        tProfile = (UserProfile)jceinputstream.read(cache_tProfile, 0, false);
        // Optional read: when tag 1 is missing, the current iRelation is passed in as the
        // fallback.
        iRelation = jceinputstream.read(iRelation, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tProfile, "tProfile");
        jcedisplayer.display(iRelation, "iRelation");
    }

    public UserProfile tProfile;
    public int iRelation;
    static UserProfile cache_tProfile;
}
