/*
 * Holds one goods record of eleven tagged fields, covering ids, names, costs in both int and
 * string form, and several int flags, as a JCE struct for the TAF JCE binary format. writeTo
 * writes tags 0 to 10 in order and readFrom reads them back in that order, each optional.
 * GoodsListInfo carries these records in its list. equals compares all fields, and display prints
 * them.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// <console>
// ==struct==
// struct GoodsDetail
// ==fields==
// [0] int iGoodsId []
// [1] string sName []
// [2] int iCost []
// [3] string sDesc []
// [4] int iGoodsType []
// [5] string sIconUrl []
// [6] string sCost []
// [7] int iGetQCoins []
// [8] int iTelCarrier []
// [9] int iUseQQOrTel []
// [10] string sCostRMB []

// </console>

public final class GoodsDetail extends JceStruct implements Cloneable
{
    public int iGoodsId = 0;

    public String sName = "";

    public int iCost = 0;

    public String sDesc = "";

    public int iGoodsType = 0;

    public String sIconUrl = "";

    public String sCost = "";

    public int iGetQCoins = 0;

    public int iTelCarrier = 0;

    public int iUseQQOrTel = 0;

    public String sCostRMB = "";

    public GoodsDetail()
    {
    }

    /**
     * Copies each argument into its field as given, with no checks on nulls or ranges.
     */
    public GoodsDetail(int iGoodsId, String sName, int iCost, String sDesc, int iGoodsType, String sIconUrl, String sCost, int iGetQCoins, int iTelCarrier, int iUseQQOrTel, String sCostRMB)
    {
        this.iGoodsId = iGoodsId;
        this.sName = sName;
        this.iCost = iCost;
        this.sDesc = sDesc;
        this.iGoodsType = iGoodsType;
        this.sIconUrl = sIconUrl;
        this.sCost = sCost;
        this.iGetQCoins = iGetQCoins;
        this.iTelCarrier = iTelCarrier;
        this.iUseQQOrTel = iUseQQOrTel;
        this.sCostRMB = sCostRMB;
    }

    public String className()
    {
        return "MDW.GoodsDetail";
    }

    public String fullClassName()
    {
        return "MDW.GoodsDetail";
    }

    /**
     * Matches only another GoodsDetail with all eleven fields equal under JceUtil.equals. Null and
     * other types fail the getClass test.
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
            GoodsDetail t = (GoodsDetail)o;

            ret = JceUtil.equals(iGoodsId, t.iGoodsId)
                && JceUtil.equals(sName, t.sName)
                && JceUtil.equals(iCost, t.iCost)
                && JceUtil.equals(sDesc, t.sDesc)
                && JceUtil.equals(iGoodsType, t.iGoodsType)
                && JceUtil.equals(sIconUrl, t.sIconUrl)
                && JceUtil.equals(sCost, t.sCost)
                && JceUtil.equals(iGetQCoins, t.iGetQCoins)
                && JceUtil.equals(iTelCarrier, t.iTelCarrier)
                && JceUtil.equals(iUseQQOrTel, t.iUseQQOrTel)
                && JceUtil.equals(sCostRMB, t.sCostRMB);
        }

        return ret;
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances hash the same.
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
     * Returns super.clone(), or null if CloneNotSupportedException is thrown and assertions are
     * off.
     */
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
     * The tags run 0 to 10 with no gaps. All strings default to empty, so a string tag is skipped
     * only when a caller has set that field to null.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iGoodsId, 0);

        if (null != sName)
        {
            _os.write(sName, 1);
        }

        _os.write(iCost, 2);

        if (null != sDesc)
        {
            _os.write(sDesc, 3);
        }

        _os.write(iGoodsType, 4);

        if (null != sIconUrl)
        {
            _os.write(sIconUrl, 5);
        }

        if (null != sCost)
        {
            _os.write(sCost, 6);
        }

        _os.write(iGetQCoins, 7);

        _os.write(iTelCarrier, 8);

        _os.write(iUseQQOrTel, 9);

        if (null != sCostRMB)
        {
            _os.write(sCostRMB, 10);
        }
    }

    /**
     * Tag order matches writeTo. Int reads pass the current value, so a missing int tag leaves the
     * field unchanged, for example iGoodsId stays 0 on a fresh instance.
     */
    public void readFrom(JceInputStream _is)
    {
        iGoodsId = _is.read(iGoodsId, 0, false);

        sName = _is.readString(1, false);

        iCost = _is.read(iCost, 2, false);

        sDesc = _is.readString(3, false);

        iGoodsType = _is.read(iGoodsType, 4, false);

        sIconUrl = _is.readString(5, false);

        sCost = _is.readString(6, false);

        iGetQCoins = _is.read(iGetQCoins, 7, false);

        iTelCarrier = _is.read(iTelCarrier, 8, false);

        iUseQQOrTel = _is.read(iUseQQOrTel, 9, false);

        sCostRMB = _is.readString(10, false);
    }

    /**
     * Prints the fields in tag order with their names at indent _level.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(iGoodsId, "iGoodsId");

        _ds.display(sName, "sName");

        _ds.display(iCost, "iCost");

        _ds.display(sDesc, "sDesc");

        _ds.display(iGoodsType, "iGoodsType");

        _ds.display(sIconUrl, "sIconUrl");

        _ds.display(sCost, "sCost");

        _ds.display(iGetQCoins, "iGetQCoins");

        _ds.display(iTelCarrier, "iTelCarrier");

        _ds.display(iUseQQOrTel, "iUseQQOrTel");

        _ds.display(sCostRMB, "sCostRMB");
    }
}
