/*
 * Holds one gift description as a JCE struct of nineteen tagged fields and converts it to and from
 * the TAF JCE binary format. writeTo emits the fields in tag order 0 to 18, and readFrom reads the
 * same tags back in the same order, each as optional. The two methods and the field schema above
 * must therefore agree tag for tag. The vChooseQTY list holds nested QTYDesc structs and is
 * decoded through a static template list shared by all instances. display prints every field for
 * debugging, and equals compares them one by one.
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
// struct GiftDesc
// ==fields==
// [0] long lGiftId []
// [1] string sName []
// [2] string sIcon []
// [3] int iCost []
// [4] string sCost []
// [5] string sDesc []
// [6] int iAddCloseness []
// [7] int iAddCharm []
// [8] int iAddTreasure []
// [9] string sQuantifier []
// [10] vector<QTYDesc> vChooseQTY []
// [11] int iGiftType []
// [12] int iCanAttPostscript []
// [13] int iAddHeziTicket []
// [14] string sAddTreasure []
// [15] string sFlashUrl []
// [16] int iQuantityLimit []
// [17] int iValidPeriod []
// [18] int iExpRate []

// </console>

public final class GiftDesc extends JceStruct implements Cloneable
{
    public long lGiftId = 0L;

    public String sName = "";

    public String sIcon = "";

    public int iCost = 0;

    public String sCost = "";

    public String sDesc = "";

    public int iAddCloseness = 0;

    public int iAddCharm = 0;

    public int iAddTreasure = 0;

    public String sQuantifier = "";

    /**
     * Unlike the string fields, this starts as null, so writeTo leaves tag 10 out until a list is
     * assigned here or through the full constructor.
     */
    public ArrayList<QTYDesc> vChooseQTY = null;

    /**
     * Defaults to 1, while every other int field defaults to 0. A fresh instance read from a
     * stream that lacks tag 11 therefore still reports 1.
     */
    public int iGiftType = 1;

    public int iCanAttPostscript = 0;

    public int iAddHeziTicket = 0;

    public String sAddTreasure = "";

    public String sFlashUrl = "";

    public int iQuantityLimit = 0;

    public int iValidPeriod = 0;

    public int iExpRate = 0;

    public GiftDesc()
    {
    }

    /**
     * Stores each argument exactly as given, nulls included. The caller's list reference is kept,
     * not copied, so later changes the caller makes to that list show through this object.
     */
    public GiftDesc(long lGiftId, String sName, String sIcon, int iCost, String sCost, String sDesc, int iAddCloseness, int iAddCharm, int iAddTreasure, String sQuantifier, ArrayList<QTYDesc> vChooseQTY, int iGiftType, int iCanAttPostscript, int iAddHeziTicket, String sAddTreasure, String sFlashUrl, int iQuantityLimit, int iValidPeriod, int iExpRate)
    {
        this.lGiftId = lGiftId;
        this.sName = sName;
        this.sIcon = sIcon;
        this.iCost = iCost;
        this.sCost = sCost;
        this.sDesc = sDesc;
        this.iAddCloseness = iAddCloseness;
        this.iAddCharm = iAddCharm;
        this.iAddTreasure = iAddTreasure;
        this.sQuantifier = sQuantifier;
        this.vChooseQTY = vChooseQTY;
        this.iGiftType = iGiftType;
        this.iCanAttPostscript = iCanAttPostscript;
        this.iAddHeziTicket = iAddHeziTicket;
        this.sAddTreasure = sAddTreasure;
        this.sFlashUrl = sFlashUrl;
        this.iQuantityLimit = iQuantityLimit;
        this.iValidPeriod = iValidPeriod;
        this.iExpRate = iExpRate;
    }

    public String className()
    {
        return "MDW.GiftDesc";
    }

    public String fullClassName()
    {
        return "MDW.GiftDesc";
    }

    /**
     * Returns true only for the same object or another GiftDesc whose nineteen fields all match
     * under JceUtil.equals. The getClass test rejects null and any other type before the cast.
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
            GiftDesc t = (GiftDesc)o;

            ret = JceUtil.equals(lGiftId, t.lGiftId)
                && JceUtil.equals(sName, t.sName)
                && JceUtil.equals(sIcon, t.sIcon)
                && JceUtil.equals(iCost, t.iCost)
                && JceUtil.equals(sCost, t.sCost)
                && JceUtil.equals(sDesc, t.sDesc)
                && JceUtil.equals(iAddCloseness, t.iAddCloseness)
                && JceUtil.equals(iAddCharm, t.iAddCharm)
                && JceUtil.equals(iAddTreasure, t.iAddTreasure)
                && JceUtil.equals(sQuantifier, t.sQuantifier)
                && JceUtil.equals(vChooseQTY, t.vChooseQTY)
                && JceUtil.equals(iGiftType, t.iGiftType)
                && JceUtil.equals(iCanAttPostscript, t.iCanAttPostscript)
                && JceUtil.equals(iAddHeziTicket, t.iAddHeziTicket)
                && JceUtil.equals(sAddTreasure, t.sAddTreasure)
                && JceUtil.equals(sFlashUrl, t.sFlashUrl)
                && JceUtil.equals(iQuantityLimit, t.iQuantityLimit)
                && JceUtil.equals(iValidPeriod, t.iValidPeriod)
                && JceUtil.equals(iExpRate, t.iExpRate);
        }

        return ret;
    }

    /**
     * On every call this throws and catches a local exception, prints its stack trace, and returns
     * 0. All instances therefore share one hash value.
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
     * Template list holding a single empty QTYDesc. It is created on the first readFrom by any
     * instance, then reused by every later read, and is passed to the stream to describe the
     * element type expected at tag 10.
     */
    static ArrayList<QTYDesc> cache_vChooseQTY;

    /**
     * Delegates to super.clone(). If that throws CloneNotSupportedException, the method returns
     * null; the assert stops it only when assertions are enabled.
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
     * Numeric fields are always written. A null string or a null vChooseQTY is skipped, so its tag
     * is absent from the output rather than encoded as empty. Tags must keep the numbers readFrom
     * expects.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(lGiftId, 0);

        if (null != sName)
        {
            _os.write(sName, 1);
        }

        if (null != sIcon)
        {
            _os.write(sIcon, 2);
        }

        _os.write(iCost, 3);

        if (null != sCost)
        {
            _os.write(sCost, 4);
        }

        if (null != sDesc)
        {
            _os.write(sDesc, 5);
        }

        _os.write(iAddCloseness, 6);

        _os.write(iAddCharm, 7);

        _os.write(iAddTreasure, 8);

        if (null != sQuantifier)
        {
            _os.write(sQuantifier, 9);
        }

        if (null != vChooseQTY)
        {
            _os.write(vChooseQTY, 10);
        }

        _os.write(iGiftType, 11);

        _os.write(iCanAttPostscript, 12);

        _os.write(iAddHeziTicket, 13);

        if (null != sAddTreasure)
        {
            _os.write(sAddTreasure, 14);
        }

        if (null != sFlashUrl)
        {
            _os.write(sFlashUrl, 15);
        }

        _os.write(iQuantityLimit, 16);

        _os.write(iValidPeriod, 17);

        _os.write(iExpRate, 18);
    }

    /**
     * Reads tags 0 to 18 in the order writeTo emits them, none required. Each numeric read passes
     * the field's current value as its default. A missing tag then leaves that field unchanged;
     * for example, a missing tag 11 leaves iGiftType at 1 on a fresh instance.
     */
    public void readFrom(JceInputStream _is)
    {
        lGiftId = _is.read(lGiftId, 0, false);

        sName = _is.readString(1, false);

        sIcon = _is.readString(2, false);

        iCost = _is.read(iCost, 3, false);

        sCost = _is.readString(4, false);

        sDesc = _is.readString(5, false);

        iAddCloseness = _is.read(iAddCloseness, 6, false);

        iAddCharm = _is.read(iAddCharm, 7, false);

        iAddTreasure = _is.read(iAddTreasure, 8, false);

        sQuantifier = _is.readString(9, false);

        // The shared template is built once, on the first read by any instance; later reads skip
        // this block.
        if (cache_vChooseQTY == null)
        {
            cache_vChooseQTY = new ArrayList<QTYDesc>();
            QTYDesc tmp0 = new QTYDesc();
            cache_vChooseQTY.add(tmp0);
        }
        // The unchecked cast relies on the stream returning a list shaped like the template, that
        // is, a list of QTYDesc.
        vChooseQTY = (ArrayList<QTYDesc>)_is.read(cache_vChooseQTY, 10, false);

        iGiftType = _is.read(iGiftType, 11, false);

        iCanAttPostscript = _is.read(iCanAttPostscript, 12, false);

        iAddHeziTicket = _is.read(iAddHeziTicket, 13, false);

        sAddTreasure = _is.readString(14, false);

        sFlashUrl = _is.readString(15, false);

        iQuantityLimit = _is.read(iQuantityLimit, 16, false);

        iValidPeriod = _is.read(iValidPeriod, 17, false);

        iExpRate = _is.read(iExpRate, 18, false);
    }

    /**
     * Appends each field with its name to _os at indent _level, in tag order. Null strings and a
     * null list are handed to the displayer as they are.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(lGiftId, "lGiftId");

        _ds.display(sName, "sName");

        _ds.display(sIcon, "sIcon");

        _ds.display(iCost, "iCost");

        _ds.display(sCost, "sCost");

        _ds.display(sDesc, "sDesc");

        _ds.display(iAddCloseness, "iAddCloseness");

        _ds.display(iAddCharm, "iAddCharm");

        _ds.display(iAddTreasure, "iAddTreasure");

        _ds.display(sQuantifier, "sQuantifier");

        _ds.display(vChooseQTY, "vChooseQTY");

        _ds.display(iGiftType, "iGiftType");

        _ds.display(iCanAttPostscript, "iCanAttPostscript");

        _ds.display(iAddHeziTicket, "iAddHeziTicket");

        _ds.display(sAddTreasure, "sAddTreasure");

        _ds.display(sFlashUrl, "sFlashUrl");

        _ds.display(iQuantityLimit, "iQuantityLimit");

        _ds.display(iValidPeriod, "iValidPeriod");

        _ds.display(iExpRate, "iExpRate");
    }
}
