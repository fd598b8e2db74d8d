/*
 * Carries a member list together with a version number and a timespan as a tagged JCE struct.
 * writeTo emits the three fields under tags 0, 1 and 2, and readFrom decodes those same tags, so
 * the tag numbers in both methods must stay in step with each other and with any peer. equals
 * compares all three fields, and display prints each one under its field name. One static
 * MemberList instance is shared by every object as the type template used to decode tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class MemberListValue extends com.duowan.taf.jce.JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.MemberListValue";
    }

    public String fullClassName()
    {
        return "MDW.MemberListValue";
    }

    /**
     * Defaults are no list, version -1 and timespan 0, so a fresh instance decoded from data that
     * lacks tag 1 still reports version -1.
     */
    public MemberListValue()
    {
        tMemberList = null;
        iMemberListVersion = -1;
        iTimespan = 0;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show
     * through this value.
     */
    public MemberListValue(MemberList memberList, int memberListVersion, int timespan)
    {
        tMemberList = null;
        iMemberListVersion = -1;
        iTimespan = 0;
        tMemberList = memberList;
        iMemberListVersion = memberListVersion;
        iTimespan = timespan;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            MemberListValue memberlistvalue = (MemberListValue)obj;
            // Field-by-field comparison through JceUtil. The getClass test above has already
            // rejected other types before the cast.
            return com.duowan.taf.jce.JceUtil.equals(tMemberList, memberlistvalue.tMemberList) && com.duowan.taf.jce.JceUtil.equals(iMemberListVersion, memberlistvalue.iMemberListVersion) && com.duowan.taf.jce.JceUtil.equals(iTimespan, memberlistvalue.iTimespan);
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

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // A null list is left off the wire entirely, so a reader sees tag 0 as absent, while both
        // ints are always written.
        if(null != tMemberList)
            jceoutputstream.write(tMemberList, 0);
        jceoutputstream.write(iMemberListVersion, 1);
        jceoutputstream.write(iTimespan, 2);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // Built on the first read and then shared by all instances; it only tells the stream which
        // struct type to build for tag 0.
        if(cache_tMemberList == null)
            cache_tMemberList = new MemberList();
        tMemberList = (MemberList)jceinputstream.read(cache_tMemberList, 0, false);
        // The current field value is passed in and comes back unchanged when tag 1 is missing,
        // because these reads are not required.
        iMemberListVersion = jceinputstream.read(iMemberListVersion, 1, false);
        iTimespan = jceinputstream.read(iTimespan, 2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Appends each field with its name at the given indent level to the caller's builder.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tMemberList, "tMemberList");
        jcedisplayer.display(iMemberListVersion, "iMemberListVersion");
        jcedisplayer.display(iTimespan, "iTimespan");
    }

    public MemberList tMemberList;
    public int iMemberListVersion;
    public int iTimespan;
    static MemberList cache_tMemberList;
}
