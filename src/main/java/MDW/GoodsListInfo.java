/*
 * Groups a list of GoodsDetail records with a goods type and a name as a three-field JCE struct.
 * writeTo writes the list at tag 0 only when it is non-null, then the type at tag 1 and the name
 * at tag 2. readFrom decodes the list through a static one-element template and reads the other
 * two fields as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

// <console>
// ==struct==
// struct GoodsListInfo
// ==fields==
// [0] vector<GoodsDetail> vGoodsList []
// [1] int iGoodsType []
// [2] string sName []

// </console>

public final class GoodsListInfo extends JceStruct implements Cloneable
{
    /**
     * Null until set, and omitted from the stream while null.
     */
    public ArrayList<GoodsDetail> vGoodsList = null;

    public int iGoodsType = 0;

    public String sName = "";

    public GoodsListInfo()
    {
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public GoodsListInfo(ArrayList<GoodsDetail> vGoodsList, int iGoodsType, String sName)
    {
        this.vGoodsList = vGoodsList;
        this.iGoodsType = iGoodsType;
        this.sName = sName;
    }

    public String className()
    {
        return "MDW.GoodsListInfo";
    }

    public String fullClassName()
    {
        return "MDW.GoodsListInfo";
    }

    /**
     * Compares the list, type and name under JceUtil.equals. The list comparison covers its
     * GoodsDetail elements.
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
            GoodsListInfo t = (GoodsListInfo)o;

            ret = JceUtil.equals(vGoodsList, t.vGoodsList)
                && JceUtil.equals(iGoodsType, t.iGoodsType)
                && JceUtil.equals(sName, t.sName);
        }

        return ret;
    }

    /**
     * Returns 0 for every instance after printing a stack trace.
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

    /**
     * Template list holding one empty GoodsDetail. It is built on the first readFrom by any
     * instance and shared afterwards, telling the stream what element type tag 0 holds.
     */
    static ArrayList<GoodsDetail> cache_vGoodsList;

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

    public void writeTo(JceOutputStream _os)
    {
        if (null != vGoodsList)
        {
            _os.write(vGoodsList, 0);
        }

        _os.write(iGoodsType, 1);

        if (null != sName)
        {
            _os.write(sName, 2);
        }
    }

    /**
     * Reads the list first because it sits at tag 0, ahead of the type and name.
     */
    public void readFrom(JceInputStream _is)
    {
        if (cache_vGoodsList == null)
        {
            cache_vGoodsList = new ArrayList<GoodsDetail>();
            GoodsDetail tmp0 = new GoodsDetail();
            cache_vGoodsList.add(tmp0);
        }
        // The unchecked cast assumes the stream returns a list of GoodsDetail, as the template
        // describes.
        vGoodsList = (ArrayList<GoodsDetail>)_is.read(cache_vGoodsList, 0, false);

        iGoodsType = _is.read(iGoodsType, 1, false);

        sName = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(vGoodsList, "vGoodsList");

        _ds.display(iGoodsType, "iGoodsType");

        _ds.display(sName, "sName");
    }
}
