/*
 * Carries one optional list of Long values as a JCE struct under tag 0. writeTo emits the list
 * only when it is non-null. readFrom decodes it back using a shared static sample list that tells
 * the stream which element type to build.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GroupList extends JceStruct implements Cloneable
{
    public ArrayList<Long> tList;

    public String className()
    {
        return "MDW.GroupList";
    }

    public String fullClassName()
    {
        return "MDW.GroupList";
    }

    public GroupList()
    {
         tList = null;
     }

     public GroupList(ArrayList<Long> tList)
     {
         this.tList = tList;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupList t = (GroupList) o;
        return (JceUtil.equals(tList, t.tList));
    }

    /**
     * Every call builds and catches an exception, prints its stack trace, and then returns 0, so
     * all instances share one hash value.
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
        if (null != tList) {
            _os.write(tList, 0);
        }
    }

    /**
     * Shared by all instances and created on the first readFrom; its single 0L element is a
     * sample, since the element type of an ArrayList is erased at runtime.
     */
    static ArrayList<Long> cache_tList;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tList) {
            cache_tList = new ArrayList<Long>();
            Long defaultElement = (long)0;
            cache_tList.add(defaultElement);
        }
        tList = (ArrayList<Long>) _is.read(cache_tList, 0, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tList, "tList");
    }

}
