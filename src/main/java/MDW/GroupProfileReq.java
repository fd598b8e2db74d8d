/*
 * Request struct holding a UserId, a list of GroupVersion entries and a LocationInf on tags 0, 1
 * and 2. writeTo emits each field only when it is non-null. readFrom reads all three as optional,
 * building static prototypes on first use to tell the stream what to decode. The list prototype
 * holds a single default GroupVersion so the stream knows the list's element type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupProfileReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public ArrayList<GroupVersion> vGroupId;
    public LocationInf tLoc;

    public String className()
    {
        return "MDW.GroupProfileReq";
    }

    public String fullClassName()
    {
        return "MDW.GroupProfileReq";
    }

    public GroupProfileReq()
    {
         tId = null;
         vGroupId = null;
         tLoc = null;
     }

     public GroupProfileReq(UserId tId, ArrayList<GroupVersion> vGroupId, LocationInf tLoc)
     {
         this.tId = tId;
         this.vGroupId = vGroupId;
         this.tLoc = tLoc;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupProfileReq t = (GroupProfileReq) o;
        return (JceUtil.equals(tId, t.tId) 
                && JceUtil.equals(vGroupId, t.vGroupId) 
                && JceUtil.equals(tLoc, t.tLoc));
    }

    /**
     * Returns 0 for every instance after printing the stack trace of a self-thrown exception.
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        // A null list writes nothing under tag 1, while an empty non-null list is still passed to
        // the stream.
        if (null != vGroupId) {
            _os.write(vGroupId, 1);
        }
        if (null != tLoc) {
            _os.write(tLoc, 2);
        }
    }

    /**
     * Prototypes shared by all instances, built lazily and never reset.
     */
    static UserId cache_tId;
    static ArrayList<GroupVersion> cache_vGroupId;
    static LocationInf cache_tLoc;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The sample GroupVersion is needed because the list's generic element type is erased at
        // runtime; its values are groupId 0 and iMemberListVersion -1 from the GroupVersion
        // constructor.
        if(null == cache_vGroupId) {
            cache_vGroupId = new ArrayList<GroupVersion>();
            GroupVersion defaultElement = new GroupVersion();
            cache_vGroupId.add(defaultElement);
        }
        vGroupId = (ArrayList<GroupVersion>) _is.read(cache_vGroupId, 1, false);
        if(null == cache_tLoc) {
            cache_tLoc = new LocationInf();
        }
        tLoc = (LocationInf) _is.read(cache_tLoc, 2, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vGroupId, "vGroupId");
        _ds.display(tLoc, "tLoc");
    }

}
