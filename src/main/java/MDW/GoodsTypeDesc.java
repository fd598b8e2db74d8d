/*
 * Pairs a goods type number with its name as a two-field JCE struct. writeTo writes them at tags 0
 * and 1, and readFrom reads them back in the same order. display prints the two fields, and equals
 * compares them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// <console>
// ==struct==
// struct GoodsTypeDesc
// ==fields==
// [0] int iGoodsType []
// [1] string sName []

// </console>

public final class GoodsTypeDesc extends JceStruct implements Cloneable
{
    public int iGoodsType = 0;

    public String sName = "";

    public GoodsTypeDesc()
    {
    }

    /**
     * Stores both arguments as given; a null name is accepted and skipped later by writeTo.
     */
    public GoodsTypeDesc(int iGoodsType, String sName)
    {
        this.iGoodsType = iGoodsType;
        this.sName = sName;
    }

    public String className()
    {
        return "MDW.GoodsTypeDesc";
    }

    public String fullClassName()
    {
        return "MDW.GoodsTypeDesc";
    }

    /**
     * True for the same object, or for another GoodsTypeDesc with equal type and name.
     */
    public boolean equals(Object o)
    {
        boolean ret = false;

        if (this == o)
        {
            ret = true;
        }
        else if ((o != null) && (this.getClass() == o.getClass()))
        {
            GoodsTypeDesc t = (GoodsTypeDesc)o;

            ret = JceUtil.equals(iGoodsType, t.iGoodsType)
                && JceUtil.equals(sName, t.sName);
        }

        return ret;
    }

    /**
     * Always returns 0, printing a stack trace on each call.
     */
    public int hashCode()
    {
        int ret = 0;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    /**
     * The type is always written; the name is written only when non-null.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iGoodsType, 0);

        if (null != sName)
        {
            _os.write(sName, 1);
        }
    }

    /**
     * A missing tag 0 leaves iGoodsType at its current value, because that value is passed as the
     * read's default.
     */
    public void readFrom(JceInputStream _is)
    {
        iGoodsType = _is.read(iGoodsType, 0, false);

        sName = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(iGoodsType, "iGoodsType");

        _ds.display(sName, "sName");
    }
}
