/*
 * Carries four description strings and encodes them as JCE tags 0 to 3 in declaration order, then
 * reads them back by the same numbers. writeTo and readFrom must stay in step on those tag
 * numbers, equals compares all four strings, and display prints each one with its name. The fields
 * start as empty strings, so a freshly built group writes all four tags.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StateInfoGroup extends JceStruct implements Cloneable
{
    public String sMomentDesc = "";
    public String sCircleDesc = "";
    public String sRankDesc = "";
    public String sCharmRankDesc = "";

    public StateInfoGroup()
    {
    }

    public StateInfoGroup(String sMomentDesc, String sCircleDesc, String sRankDesc, String sCharmRankDesc)
    {
        this.sMomentDesc = sMomentDesc;
        this.sCircleDesc = sCircleDesc;
        this.sRankDesc = sRankDesc;
        this.sCharmRankDesc = sCharmRankDesc;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StateInfoGroup t = (StateInfoGroup) o;
        // Compares all four strings by value after requiring the exact same class.
        return (JceUtil.equals(sMomentDesc, t.sMomentDesc))
                && (JceUtil.equals(sCircleDesc, t.sCircleDesc))
                && (JceUtil.equals(sRankDesc, t.sRankDesc))
                && (JceUtil.equals(sCharmRankDesc, t.sCharmRankDesc));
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
        // A string set to null through the four-argument constructor or by direct assignment is
        // left out rather than written. The empty-string default is still written.
        if (null != sMomentDesc)
        {
            _os.write(sMomentDesc, 0);
        }
        if (null != sCircleDesc)
        {
            _os.write(sCircleDesc, 1);
        }
        if (null != sRankDesc)
        {
            _os.write(sRankDesc, 2);
        }
        if (null != sCharmRankDesc)
        {
            _os.write(sCharmRankDesc, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Each read passes false for required, so a stream that lacks a tag is accepted. The order
        // follows the tag numbers the writer used.
        sMomentDesc = _is.readString(0, false);
        sCircleDesc = _is.readString(1, false);
        sRankDesc = _is.readString(2, false);
        sCharmRankDesc = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        // Appends each field with its label to the builder, indented by the given level through
        // JceDisplayer.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMomentDesc, "sMomentDesc");
        _ds.display(sCircleDesc, "sCircleDesc");
        _ds.display(sRankDesc, "sRankDesc");
        _ds.display(sCharmRankDesc, "sCharmRankDesc");
    }

    public String fullClassName()
    {
        return "MDW.StateInfoGroup";
    }

    public String className()
    {
        return "MDW.StateInfoGroup";
    }

}
