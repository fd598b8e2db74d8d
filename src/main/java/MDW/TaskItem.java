/*
 * Encodes a task entry of three ints and two strings as JCE tags 0 through 4 in declaration order,
 * then decodes them in the same order. The ints are always written, and the strings are written
 * unless null. Reads treat every tag as optional and pass the current int values as fallbacks.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TaskItem extends JceStruct implements Cloneable
{
    /**
     * All ints start at 0 and both strings start empty, so a default-built item writes all five
     * tags: tags 0, 2 and 3 as 0, and tags 1 and 4 as empty strings.
     */
    public int iTaskId = 0;
    public String sDesc = "";
    public int iAddPoints = 0;
    public int iHasGot = 0;
    public String sJumpUrl = "";

    public TaskItem()
    {
    }

    public TaskItem(int iTaskId, String sDesc, int iAddPoints, int iHasGot, String sJumpUrl)
    {
        this.iTaskId = iTaskId;
        this.sDesc = sDesc;
        this.iAddPoints = iAddPoints;
        this.iHasGot = iHasGot;
        this.sJumpUrl = sJumpUrl;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TaskItem t = (TaskItem) o;
        // Requires the same class, then compares all five fields in tag order through
        // JceUtil.equals.
        return (JceUtil.equals(iTaskId, t.iTaskId))
                && (JceUtil.equals(sDesc, t.sDesc))
                && (JceUtil.equals(iAddPoints, t.iAddPoints))
                && (JceUtil.equals(iHasGot, t.iHasGot))
                && (JceUtil.equals(sJumpUrl, t.sJumpUrl));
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
        _os.write(iTaskId, 0);
        // Null strings are skipped, while the ints have no null state and are always emitted.
        if (null != sDesc)
        {
            _os.write(sDesc, 1);
        }
        _os.write(iAddPoints, 2);
        _os.write(iHasGot, 3);
        if (null != sJumpUrl)
        {
            _os.write(sJumpUrl, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Each int read returns the stored value when its tag is present and the passed fallback
        // otherwise, and the cast narrows the result back to int.
        iTaskId = (int) _is.read(iTaskId, 0, false);
        sDesc = _is.readString(1, false);
        iAddPoints = (int) _is.read(iAddPoints, 2, false);
        iHasGot = (int) _is.read(iHasGot, 3, false);
        sJumpUrl = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iTaskId, "iTaskId");
        _ds.display(sDesc, "sDesc");
        _ds.display(iAddPoints, "iAddPoints");
        _ds.display(iHasGot, "iHasGot");
        _ds.display(sJumpUrl, "sJumpUrl");
    }

    public String fullClassName()
    {
        return "MDW.TaskItem";
    }

    public String className()
    {
        return "MDW.TaskItem";
    }

}
