/*
 * Holds a long id, two int values and three strings as a JCE struct. writeTo puts them on the wire
 * under tags 0 to 5, and readFrom takes the same tags back, so each field's tag must agree in both
 * methods. equals checks all six fields, display prints them by name, and clone copies through the
 * superclass.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AdInfo extends JceStruct implements Cloneable
{

    /**
     * The three strings start empty rather than null, so a new object writes all six tags.
     */
    public AdInfo()
    {
        lAdId = 0L;
        iWhere = 0;
        iTimestamp = 0;
        sIconUrl = "";
        sBannerText = "";
        sRefUrl = "";
    }

    /**
     * Fields are reset to defaults and then overwritten by the arguments, so a null string
     * argument stays null and its tag is left out by writeTo.
     */
    public AdInfo(long lAdId, int iWhere, int iTimestamp, String sIconUrl, String sBannerText, String sRefUrl)
    {
        this.lAdId = 0L;
        this.iWhere = 0;
        this.iTimestamp = 0;
        this.sIconUrl = "";
        this.sBannerText = "";
        this.sRefUrl = "";
        this.lAdId = lAdId;
        this.iWhere = iWhere;
        this.iTimestamp = iTimestamp;
        this.sIconUrl = sIconUrl;
        this.sBannerText = sBannerText;
        this.sRefUrl = sRefUrl;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AdInfo t = (AdInfo)o;
            return JceUtil.equals(lAdId, t.lAdId) && JceUtil.equals(iWhere, t.iWhere) && JceUtil.equals(iTimestamp, t.iTimestamp) && JceUtil.equals(sIconUrl, t.sIconUrl) && JceUtil.equals(sBannerText, t.sBannerText) && JceUtil.equals(sRefUrl, t.sRefUrl);
        }
    }

    /**
     * Prints a stack trace on each call and returns 0, giving every instance the same hash.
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
            // A failed superclass clone leaves o null, and with assertions off that null is
            // returned.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(lAdId, 0);
        _os.write(iWhere, 1);
        _os.write(iTimestamp, 2);
        // Tags 0 to 2 are always written, while each string tag from 3 to 5 is written only when
        // its field is not null.
        if(sIconUrl != null)
            _os.write(sIconUrl, 3);
        if(sBannerText != null)
            _os.write(sBannerText, 4);
        if(sRefUrl != null)
            _os.write(sRefUrl, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each numeric read receives the field's current value with the tag, and the result is
        // stored back into the field.
        lAdId = _is.read(lAdId, 0, false);
        iWhere = _is.read(iWhere, 1, false);
        iTimestamp = _is.read(iTimestamp, 2, false);
        // readString takes only the tag, so unlike the numeric reads it is given no current value.
        sIconUrl = _is.readString(3, false);
        sBannerText = _is.readString(4, false);
        sRefUrl = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lAdId, "lAdId");
        _ds.display(iWhere, "iWhere");
        _ds.display(iTimestamp, "iTimestamp");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sBannerText, "sBannerText");
        _ds.display(sRefUrl, "sRefUrl");
    }

    public String className()
    {
        return "MDW.AdInfo";
    }

    public String fullClassName()
    {
        return "MDW.AdInfo";
    }

    public long lAdId;
    public int iWhere;
    public int iTimestamp;
    public String sIconUrl;
    public String sBannerText;
    public String sRefUrl;
}
