/*
 * Wraps a single tag string as JCE tag 0. writeTo emits it unless it is null, readFrom reads it
 * back as optional, and equals compares only that string.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TagInfo extends JceStruct implements Cloneable
{
    /**
     * Defaults to the empty string, which writeTo still emits because only null is skipped.
     */
    public String sTag = "";

    public TagInfo()
    {
    }

    public TagInfo(String sTag)
    {
        this.sTag = sTag;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TagInfo t = (TagInfo) o;
        // Two TagInfo objects are equal exactly when their sTag values match through
        // JceUtil.equals.
        return (JceUtil.equals(sTag, t.sTag));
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
        if (null != sTag)
        {
            _os.write(sTag, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Passing false for required lets a stream without tag 0 decode without error.
        sTag = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        // Appends sTag under its label at the given indentation level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTag, "sTag");
    }

    public String fullClassName()
    {
        return "MDW.TagInfo";
    }

    public String className()
    {
        return "MDW.TagInfo";
    }

}
