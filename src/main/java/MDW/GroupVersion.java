/*
 * Pairs a long group id with an int member-list version as a JCE struct on tags 0 and 1. Both
 * fields are primitives, so writeTo always writes both and readFrom needs no prototype objects.
 * GroupProfileReq uses it as the element type of its list.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupVersion extends JceStruct implements Cloneable
{
    public long groupId;
    public int iMemberListVersion;

    public String className()
    {
        return "MDW.GroupVersion";
    }

    public String fullClassName()
    {
        return "MDW.GroupVersion";
    }

    /**
     * The version defaults to -1, not 0, so a default instance encodes groupId 0 with version -1.
     */
    public GroupVersion()
    {
         groupId = 0L;
         iMemberListVersion = -1;
     }

     public GroupVersion(long groupId, int iMemberListVersion)
     {
         this.groupId = groupId;
         this.iMemberListVersion = iMemberListVersion;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupVersion t = (GroupVersion) o;
        return (JceUtil.equals(groupId, t.groupId) 
                && JceUtil.equals(iMemberListVersion, t.iMemberListVersion));
    }

    /**
     * Every call prints a stack trace and returns 0.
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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(groupId, 0);
        _os.write(iMemberListVersion, 1);
    }

    /**
     * Each read passes the current value as the default for an optional tag; on a new instance
     * those values are 0L and -1.
     */
    public void readFrom(JceInputStream _is)
    {
        groupId = (long) _is.read(groupId, 0, false);
        iMemberListVersion = (int) _is.read(iMemberListVersion, 1, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(groupId, "groupId");
        _ds.display(iMemberListVersion, "iMemberListVersion");
    }

}
