/*
 * Holds a long id and two int values as a JCE struct, written under tags 0, 1 and 2 and read back
 * from the same tags. AdReq embeds an instance of this class under its tag 1. equals compares all
 * three numbers, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AdParam extends JceStruct implements Cloneable
{

    public AdParam()
    {
        lAdId = 0L;
        iWhere = 0;
        iTimestamp = 0;
    }

    /**
     * The defaults are replaced at once by the arguments, so the result holds exactly the values
     * passed in.
     */
    public AdParam(long lAdId, int iWhere, int iTimestamp)
    {
        this.lAdId = 0L;
        this.iWhere = 0;
        this.iTimestamp = 0;
        this.lAdId = lAdId;
        this.iWhere = iWhere;
        this.iTimestamp = iTimestamp;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AdParam t = (AdParam)o;
            // Two instances are equal only when the id and both int values all match.
            return JceUtil.equals(lAdId, t.lAdId) && JceUtil.equals(iWhere, t.iWhere) && JceUtil.equals(iTimestamp, t.iTimestamp);
        }
    }

    /**
     * Returns 0 for every instance after printing a stack trace.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * With no reference fields, every call writes all three tags, even when a value is zero.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(lAdId, 0);
        _os.write(iWhere, 1);
        _os.write(iTimestamp, 2);
    }

    /**
     * The tags here must match those in writeTo. Each read receives the field's current value, and
     * its result replaces that value.
     */
    public void readFrom(JceInputStream _is)
    {
        lAdId = _is.read(lAdId, 0, false);
        iWhere = _is.read(iWhere, 1, false);
        iTimestamp = _is.read(iTimestamp, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lAdId, "lAdId");
        _ds.display(iWhere, "iWhere");
        _ds.display(iTimestamp, "iTimestamp");
    }

    public String className()
    {
        return "MDW.AdParam";
    }

    public String fullClassName()
    {
        return "MDW.AdParam";
    }

    public long lAdId;
    public int iWhere;
    public int iTimestamp;
}
