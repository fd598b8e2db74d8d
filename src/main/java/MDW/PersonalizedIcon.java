/*
 * Describes one icon entry with nine fields, three of them strings and two booleans, and
 * serializes it with JCE tags 0 to 8 in field order. It is the element type decoded inside
 * PersonalizedIconListRsp, so its tags must stay stable for icon lists to round-trip. equals
 * compares every field, display prints them by name, and clone delegates to the superclass.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PersonalizedIcon extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PersonalizedIcon";
    }

    public String fullClassName()
    {
        return "MDW.PersonalizedIcon";
    }

    public PersonalizedIcon()
    {
    }

    /**
     * Takes all nine values in tag order; passing null for a string suppresses that tag when the
     * icon is written.
     */
    public PersonalizedIcon(int iType, long lIconId, String sTitle, String sIconUrl, int iTime, int iExpire, boolean bUse, boolean bHiddenUseButton, String sIconWords)
    {
        this.iType = iType;
        this.lIconId = lIconId;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.iTime = iTime;
        this.iExpire = iExpire;
        this.bUse = bUse;
        this.bHiddenUseButton = bHiddenUseButton;
        this.sIconWords = sIconWords;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PersonalizedIcon t = (PersonalizedIcon) o;
        return  (JceUtil.equals(iType, t.iType)) && (JceUtil.equals(lIconId, t.lIconId)) && (JceUtil.equals(sTitle, t.sTitle)) && (JceUtil.equals(sIconUrl, t.sIconUrl)) && (JceUtil.equals(iTime, t.iTime)) && (JceUtil.equals(iExpire, t.iExpire)) && (JceUtil.equals(bUse, t.bUse)) && (JceUtil.equals(bHiddenUseButton, t.bHiddenUseButton)) && (JceUtil.equals(sIconWords, t.sIconWords));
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
        catch(CloneNotSupportedException e)
        {
            // Hit only if the superclass clone throws; then null is returned unless assertions are
            // enabled.
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iType, 0);
        _os.write(lIconId, 1);
        // Each string tag is written only when non-null; the ints and booleans are always emitted,
        // so tags 0, 1 and 4 to 7 are present in every encoding from this writer.
        if(null != sTitle) {
            _os.write(sTitle, 2);
        }
        if(null != sIconUrl) {
            _os.write(sIconUrl, 3);
        }
        _os.write(iTime, 4);
        _os.write(iExpire, 5);
        _os.write(bUse, 6);
        _os.write(bHiddenUseButton, 7);
        if(null != sIconWords) {
            _os.write(sIconWords, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.iType = _is.read(iType, 0, false);
        this.lIconId = _is.read(lIconId, 1, false);
        // The three string reads pass no current value, so an absent string tag yields whatever
        // readString returns for a missing optional field rather than the empty default.
        this.sTitle = _is.readString(2, false);
        this.sIconUrl = _is.readString(3, false);
        this.iTime = _is.read(iTime, 4, false);
        this.iExpire = _is.read(iExpire, 5, false);
        // If tag 6 is absent, bUse keeps its current value, which is true on a fresh instance; it
        // is the one field whose default is not 0, false or an empty string.
        this.bUse = _is.read(bUse, 6, false);
        this.bHiddenUseButton = _is.read(bHiddenUseButton, 7, false);
        this.sIconWords = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(lIconId, "lIconId");
        _ds.display(sTitle, "sTitle");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(iTime, "iTime");
        _ds.display(iExpire, "iExpire");
        _ds.display(bUse, "bUse");
        _ds.display(bHiddenUseButton, "bHiddenUseButton");
        _ds.display(sIconWords, "sIconWords");
    }

    public int iType = 0;

    public long lIconId = 0L;

    public String sTitle = "";

    public String sIconUrl = "";

    public int iTime = 0;

    public int iExpire = 0;

    public boolean bUse = true;

    public boolean bHiddenUseButton = false;

    public String sIconWords = "";

}
