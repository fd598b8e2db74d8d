/*
 * Message struct carrying a long group id, a MemberListValue, a string, a MemberInfo sender and an
 * int group type on tags 0 to 4. writeTo always emits the long and the int and emits the other
 * three only when they are non-null. readFrom reads the same tags in the same order, with every
 * field optional. The two nested structs are decoded against static prototypes shared by all
 * instances, and equals compares all five fields through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupMemberMsg extends JceStruct implements Cloneable
{
    public long groupId;
    public MemberListValue tMemberListValue;
    public String sMsg;
    public MemberInfo tSender;
    public int iGroupType;

    public String className()
    {
        return "MDW.GroupMemberMsg";
    }

    public String fullClassName()
    {
        return "MDW.GroupMemberMsg";
    }

    /**
     * A default instance writes tags 0, 2 and 4 only, since both nested structs start null.
     */
    public GroupMemberMsg()
    {
         groupId = 0L;
         tMemberListValue = null;
         sMsg = "";
         tSender = null;
         iGroupType = -1;
     }

     public GroupMemberMsg(long groupId, MemberListValue tMemberListValue, String sMsg, MemberInfo tSender, int iGroupType)
     {
         this.groupId = groupId;
         this.tMemberListValue = tMemberListValue;
         this.sMsg = sMsg;
         this.tSender = tSender;
         this.iGroupType = iGroupType;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupMemberMsg t = (GroupMemberMsg) o;
        return (JceUtil.equals(groupId, t.groupId) 
                && JceUtil.equals(tMemberListValue, t.tMemberListValue) 
                && JceUtil.equals(sMsg, t.sMsg) 
                && JceUtil.equals(tSender, t.tSender) 
                && JceUtil.equals(iGroupType, t.iGroupType));
    }

    /**
     * Always returns 0 after printing the stack trace of an exception it throws and catches
     * itself.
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

    /**
     * Tag numbers follow field order, and readFrom must use the same numbers; renumbering one side
     * alone would decode values into the wrong fields.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(groupId, 0);
        if (null != tMemberListValue) {
            _os.write(tMemberListValue, 1);
        }
        if (null != sMsg) {
            _os.write(sMsg, 2);
        }
        if (null != tSender) {
            _os.write(tSender, 3);
        }
        _os.write(iGroupType, 4);
    }

    /**
     * Built lazily on the first readFrom and then reused by every later one, on any instance.
     */
    static MemberListValue cache_tMemberListValue;
    static MemberInfo cache_tSender;

    public void readFrom(JceInputStream _is)
    {
        groupId = (long) _is.read(groupId, 0, false);
        if(null == cache_tMemberListValue) {
            cache_tMemberListValue = new MemberListValue();
        }
        tMemberListValue = (MemberListValue) _is.read(cache_tMemberListValue, 1, false);
        sMsg = _is.readString(2, false);
        if(null == cache_tSender) {
            cache_tSender = new MemberInfo();
        }
        tSender = (MemberInfo) _is.read(cache_tSender, 3, false);
        // Passing the current iGroupType as the default means a fresh instance supplies -1 here.
        iGroupType = (int) _is.read(iGroupType, 4, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(groupId, "groupId");
        _ds.display(tMemberListValue, "tMemberListValue");
        _ds.display(sMsg, "sMsg");
        _ds.display(tSender, "tSender");
        _ds.display(iGroupType, "iGroupType");
    }

}
