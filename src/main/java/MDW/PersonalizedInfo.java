/*
 * Pairs two URL strings, a frame icon and a skin, as JCE tags 0 and 1 and prints them by name
 * through display. Both fields are strings, so each may be absent on the wire: writeTo leaves out
 * any null one, and readFrom reads both as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PersonalizedInfo extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PersonalizedInfo";
    }

    public String fullClassName()
    {
        return "MDW.PersonalizedInfo";
    }

    public PersonalizedInfo()
    {
    }

    public PersonalizedInfo(String sFrameIconUrl, String sMomSkinUrl)
    {
        this.sFrameIconUrl = sFrameIconUrl;
        this.sMomSkinUrl = sMomSkinUrl;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PersonalizedInfo t = (PersonalizedInfo) o;
        // Two instances are equal when both URLs match under JceUtil.equals.
        return  (JceUtil.equals(sFrameIconUrl, t.sFrameIconUrl)) && (JceUtil.equals(sMomSkinUrl, t.sMomSkinUrl));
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
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Writing is decided per field, so a null sFrameIconUrl alone drops tag 0 while tag 1 is
        // still written.
        if(null != sFrameIconUrl) {
            _os.write(sFrameIconUrl, 0);
        }
        if(null != sMomSkinUrl) {
            _os.write(sMomSkinUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // No current value is passed to readString, so an absent tag does not fall back to the
        // field's current value; the result is whatever readString gives for a missing tag.
        this.sFrameIconUrl = _is.readString(0, false);
        this.sMomSkinUrl = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sFrameIconUrl, "sFrameIconUrl");
        _ds.display(sMomSkinUrl, "sMomSkinUrl");
    }

    public String sFrameIconUrl = "";

    public String sMomSkinUrl = "";

}
