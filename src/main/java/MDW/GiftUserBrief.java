/*
 * Holds twelve tagged user fields, including a gender code and a nested LocationInf, as a JCE
 * struct, and moves them to and from the TAF JCE binary format. writeTo and readFrom walk the same
 * tags 0 to 11 in the same order, with every field optional on read. display prints the fields for
 * debugging. The LocationInf at tag 8 is decoded through a static template that all instances
 * share.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

// <console>
// ==struct==
// struct GiftUserBrief
// ==fields==
// [0] long yyuid []
// [1] string sNickName []
// [2] string sIconUrl []
// [3] enum EGender eGender :EGender::MALE []
// [4] int iVipType []
// [5] string sAge []
// [6] int iAuthType []
// [7] string sAuthIconUrl []
// [8] struct LocationInf tLocationInf []
// [9] int iSendGiftNum []
// [10] int iLevel []
// [11] string sFrameIconUrl []

// </console>

public final class GiftUserBrief extends JceStruct implements Cloneable
{
    public long yyuid = 0L;

    public String sNickName = "";

    public String sIconUrl = "";

    /**
     * Kept as the plain int value of an EGender constant rather than the enum, so tag 3 is written
     * and read like any other int. It starts as the value of EGender.MALE.
     */
    public int eGender = EGender.MALE.value();

    public int iVipType = 0;

    public String sAge = "";

    public int iAuthType = 0;

    public String sAuthIconUrl = "";

    /**
     * Null by default, so tag 8 is left out of writeTo output until a LocationInf is set.
     */
    public LocationInf tLocationInf = null;

    public int iSendGiftNum = 0;

    public int iLevel = 0;

    public String sFrameIconUrl = "";

    public GiftUserBrief()
    {
    }

    /**
     * Assigns every argument without checks. A null string or a null tLocationInf is accepted, and
     * writeTo later skips its tag.
     */
    public GiftUserBrief(long yyuid, String sNickName, String sIconUrl, int eGender, int iVipType, String sAge, int iAuthType, String sAuthIconUrl, LocationInf tLocationInf, int iSendGiftNum, int iLevel, String sFrameIconUrl)
    {
        this.yyuid = yyuid;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        this.eGender = eGender;
        this.iVipType = iVipType;
        this.sAge = sAge;
        this.iAuthType = iAuthType;
        this.sAuthIconUrl = sAuthIconUrl;
        this.tLocationInf = tLocationInf;
        this.iSendGiftNum = iSendGiftNum;
        this.iLevel = iLevel;
        this.sFrameIconUrl = sFrameIconUrl;
    }

    public String className()
    {
        return "MDW.GiftUserBrief";
    }

    public String fullClassName()
    {
        return "MDW.GiftUserBrief";
    }

    /**
     * True for the same object, or for another GiftUserBrief whose twelve fields all match under
     * JceUtil.equals, with the nested tLocationInf included.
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
            GiftUserBrief t = (GiftUserBrief)o;

            ret = JceUtil.equals(yyuid, t.yyuid)
                && JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(sIconUrl, t.sIconUrl)
                && JceUtil.equals(eGender, t.eGender)
                && JceUtil.equals(iVipType, t.iVipType)
                && JceUtil.equals(sAge, t.sAge)
                && JceUtil.equals(iAuthType, t.iAuthType)
                && JceUtil.equals(sAuthIconUrl, t.sAuthIconUrl)
                && JceUtil.equals(tLocationInf, t.tLocationInf)
                && JceUtil.equals(iSendGiftNum, t.iSendGiftNum)
                && JceUtil.equals(iLevel, t.iLevel)
                && JceUtil.equals(sFrameIconUrl, t.sFrameIconUrl);
        }

        return ret;
    }

    /**
     * Prints the stack trace of a locally thrown exception on each call and returns 0 for every
     * instance.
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
     * Int and long fields are written unconditionally. Strings and tLocationInf are written only
     * when non-null, which leaves gaps in the tag sequence for null fields.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(yyuid, 0);

        if (null != sNickName)
        {
            _os.write(sNickName, 1);
        }

        if (null != sIconUrl)
        {
            _os.write(sIconUrl, 2);
        }

        _os.write(eGender, 3);

        _os.write(iVipType, 4);

        if (null != sAge)
        {
            _os.write(sAge, 5);
        }

        _os.write(iAuthType, 6);

        if (null != sAuthIconUrl)
        {
            _os.write(sAuthIconUrl, 7);
        }

        if (null != tLocationInf)
        {
            _os.write(tLocationInf, 8);
        }

        _os.write(iSendGiftNum, 9);

        _os.write(iLevel, 10);

        if (null != sFrameIconUrl)
        {
            _os.write(sFrameIconUrl, 11);
        }
    }

    /**
     * Template LocationInf for decoding tag 8. It is created on the first readFrom by any instance
     * and reused by all later reads.
     */
    static LocationInf cache_tLocationInf;
    /**
     * Reads tags 0 to 11 as optional. For numeric fields the current value is the fallback, so a
     * missing tag 3 keeps eGender at MALE's value on a fresh instance.
     */
    public void readFrom(JceInputStream _is)
    {
        yyuid = _is.read(yyuid, 0, false);

        sNickName = _is.readString(1, false);

        sIconUrl = _is.readString(2, false);

        eGender = _is.read(eGender, 3, false);

        iVipType = _is.read(iVipType, 4, false);

        sAge = _is.readString(5, false);

        iAuthType = _is.read(iAuthType, 6, false);

        sAuthIconUrl = _is.readString(7, false);

        if (cache_tLocationInf == null)
        {
            cache_tLocationInf = new LocationInf();
        }
        // Casts the stream's result to LocationInf, the type of the template passed in.
        tLocationInf = (LocationInf)_is.read(cache_tLocationInf, 8, false);

        iSendGiftNum = _is.read(iSendGiftNum, 9, false);

        iLevel = _is.read(iLevel, 10, false);

        sFrameIconUrl = _is.readString(11, false);
    }

    /**
     * Prints every field with its name at indent _level, eGender as its raw int.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(yyuid, "yyuid");

        _ds.display(sNickName, "sNickName");

        _ds.display(sIconUrl, "sIconUrl");

        _ds.display(eGender, "eGender");

        _ds.display(iVipType, "iVipType");

        _ds.display(sAge, "sAge");

        _ds.display(iAuthType, "iAuthType");

        _ds.display(sAuthIconUrl, "sAuthIconUrl");

        _ds.display(tLocationInf, "tLocationInf");

        _ds.display(iSendGiftNum, "iSendGiftNum");

        _ds.display(iLevel, "iLevel");

        _ds.display(sFrameIconUrl, "sFrameIconUrl");
    }
}
