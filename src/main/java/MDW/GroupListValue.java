/*
 * Wraps a GroupList with two ints, a version and a timespan, as a JCE struct on tags 0, 1 and 2.
 * The nested list is written only when non-null, while both ints are always written. readFrom
 * reads the tags in the same order and decodes the nested struct against a static prototype.
 * display prints the three fields under their own names.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupListValue extends JceStruct implements Cloneable
{
    public GroupList tGroupList;
    public int iGroupListVersion;
    public int iTimespan;

    public String className()
    {
        return "MDW.GroupListValue";
    }

    public String fullClassName()
    {
        return "MDW.GroupListValue";
    }

    /**
     * iGroupListVersion starts at -1 rather than 0, so a default instance writes -1 under tag 1.
     */
    public GroupListValue()
    {
         tGroupList = null;
         iGroupListVersion = -1;
         iTimespan = 0;
     }

     public GroupListValue(GroupList tGroupList, int iGroupListVersion, int iTimespan)
     {
         this.tGroupList = tGroupList;
         this.iGroupListVersion = iGroupListVersion;
         this.iTimespan = iTimespan;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupListValue t = (GroupListValue) o;
        return (JceUtil.equals(tGroupList, t.tGroupList) 
                && JceUtil.equals(iGroupListVersion, t.iGroupListVersion) 
                && JceUtil.equals(iTimespan, t.iTimespan));
    }

    /**
     * Logs a stack trace on each call and returns the constant 0.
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
        if (null != tGroupList) {
            _os.write(tGroupList, 0);
        }
        _os.write(iGroupListVersion, 1);
        _os.write(iTimespan, 2);
    }

    /**
     * Static prototype shared by every GroupListValue and built once on the first read; a
     * GroupList created here has a null list.
     */
    static GroupList cache_tGroupList;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tGroupList) {
            cache_tGroupList = new GroupList();
        }
        tGroupList = (GroupList) _is.read(cache_tGroupList, 0, false);
        // The current field value is passed as the default, so readFrom on a new instance passes
        // -1 for the version and 0 for the timespan.
        iGroupListVersion = (int) _is.read(iGroupListVersion, 1, false);
        iTimespan = (int) _is.read(iTimespan, 2, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tGroupList, "tGroupList");
        _ds.display(iGroupListVersion, "iGroupListVersion");
        _ds.display(iTimespan, "iTimespan");
    }

}
