/*
 * Bundles a GroupInfoValue and a MemberListValue into one JCE struct under tags 0 and 1. Each is
 * written only if non-null and read back as optional. Reading uses a static prototype of each
 * type, created the first time any instance decodes. equals treats two profiles as equal when both
 * nested values match through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupProfile extends JceStruct implements Cloneable
{
    public GroupInfoValue tGroupInfo;
    public MemberListValue tMemberList;

    public String className()
    {
        return "MDW.GroupProfile";
    }

    public String fullClassName()
    {
        return "MDW.GroupProfile";
    }

    public GroupProfile()
    {
         tGroupInfo = null;
         tMemberList = null;
     }

     public GroupProfile(GroupInfoValue tGroupInfo, MemberListValue tMemberList)
     {
         this.tGroupInfo = tGroupInfo;
         this.tMemberList = tMemberList;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupProfile t = (GroupProfile) o;
        return (JceUtil.equals(tGroupInfo, t.tGroupInfo) 
                && JceUtil.equals(tMemberList, t.tMemberList));
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
     */
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)  {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns super.clone(); the catch path yields null when assertions are off and fails the
     * assert when they are on.
     */
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
             assert false;
        } 
        return o;
     }

    /**
     * With both fields null nothing is written, so the encoded struct carries no tags.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (null != tGroupInfo) {
            _os.write(tGroupInfo, 0);
        }
        if (null != tMemberList) {
            _os.write(tMemberList, 1);
        }
    }

    /**
     * Static, so these prototypes are shared across all instances and threads; each is created
     * once, when it is first found null.
     */
    static GroupInfoValue cache_tGroupInfo;
    static MemberListValue cache_tMemberList;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tGroupInfo) {
            cache_tGroupInfo = new GroupInfoValue();
        }
        tGroupInfo = (GroupInfoValue) _is.read(cache_tGroupInfo, 0, false);
        if(null == cache_tMemberList) {
            cache_tMemberList = new MemberListValue();
        }
        tMemberList = (MemberListValue) _is.read(cache_tMemberList, 1, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tGroupInfo, "tGroupInfo");
        _ds.display(tMemberList, "tMemberList");
    }

}
