/*
 * Carries a list of TagInfo entries as JCE tag 0, written only when the list is not null and read
 * back as optional. readFrom decodes through a static one-element TagInfo list that is built on
 * the first read and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TagListRsp extends JceStruct implements Cloneable
{
    /**
     * Null by default, so a default-built response writes nothing at all.
     */
    public ArrayList<TagInfo> vList = null;

    public TagListRsp()
    {
    }

    public TagListRsp(ArrayList<TagInfo> vList)
    {
        this.vList = vList;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TagListRsp t = (TagListRsp) o;
        // Equality rests on the list alone, compared through JceUtil.equals once the classes
        // match.
        return (JceUtil.equals(vList, t.vList));
    }

    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != vList)
        {
            _os.write(vList, 0);
        }
    }

    static ArrayList<TagInfo> vListCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == vListCache)
        {
            // Template element tells the reader the list's element type
            vListCache = new ArrayList<TagInfo>();
            TagInfo templateItem = new TagInfo();
            vListCache.add(templateItem);
        }
        // The cast restores the generic list type from the reader's Object result. Passing false
        // for required means a missing tag 0 is accepted.
        vList = (ArrayList<TagInfo>) _is.read(vListCache, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Appends the list under the label vList, indented by the given level.
        _ds.display(vList, "vList");
    }

    public String fullClassName()
    {
        return "MDW.TagListRsp";
    }

    public String className()
    {
        return "MDW.TagListRsp";
    }

}
