/*
 * Holds the result for a pair of numeric ids: lYyuid, lYyuidAim, an int relation code and a
 * description string, encoded under JCE tags 0 to 3 in field order. writeTo always emits the three
 * numbers and drops sDesc only when it is null, while readFrom reads all four tags as optional.
 * The no-argument constructor sets zeros and an empty description, so a default instance writes
 * all four tags.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationRsp extends JceStruct implements Cloneable
{
    public long      lYyuid;
    public long      lYyuidAim;
    public int       iRelation;
    public String    sDesc;
    public RelationRsp()
    {
        lYyuid = 0;
        lYyuidAim = 0;
        iRelation = 0;
        sDesc = "";
    }
    public RelationRsp(long lYyuid, long lYyuidAim, int iRelation, String sDesc)
    {
        this.lYyuid = lYyuid;
        this.lYyuidAim = lYyuidAim;
        this.iRelation = iRelation;
        this.sDesc = sDesc;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means only another RelationRsp can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        RelationRsp t = (RelationRsp) o;
        return (JceUtil.equals(lYyuid, t.lYyuid))
            && (JceUtil.equals(lYyuidAim, t.lYyuidAim))
            && (JceUtil.equals(iRelation, t.iRelation))
            && (JceUtil.equals(sDesc, t.sDesc));
    }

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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(lYyuid, 0);
        _os.write(lYyuidAim, 1);
        _os.write(iRelation, 2);
        // Only the string can be null; the primitives have no null state and are written even when
        // 0.
        if (null != sDesc) _os.write(sDesc, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        lYyuid = _is.read(lYyuid, 0, false);
        lYyuidAim = _is.read(lYyuidAim, 1, false);
        iRelation = _is.read(iRelation, 2, false);
        // Tag 3 is read as a string to match writeTo; changing its tag or type on one side only
        // breaks round trips.
        sDesc = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lYyuid, "lYyuid");
        _ds.display(lYyuidAim, "lYyuidAim");
        _ds.display(iRelation, "iRelation");
        _ds.display(sDesc, "sDesc");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // All fields are primitives or an immutable String, so the shallow Object.clone copy
            // is independent of the original.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return o;
    }

    public String className()
    {
        return "MDW.RelationRsp";
    }

    public String fullClassName()
    {
        return "MDW.RelationRsp";
    }
}
