/*
 * Describes one menu entry as four JCE fields: iCond at tag 0, sMenuName at tag 1, iStyle at tag 2
 * and iNeedLogin at tag 3. writeTo writes the ints unconditionally and the name only when it is
 * non-null. readFrom reads all four as optional, and equals compares all four. VideoMenuListRsp
 * carries a list of these entries.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoMenu extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoMenu";
    }
    public String fullClassName()
    {
        return "MDW.VideoMenu";
    }
    /**
     * The int fields default to 0, and writeTo sends them regardless, so 0 goes into the output
     * like any other value.
     */
    public int iCond = 0;
    public String sMenuName = "";
    public int iStyle = 0;
    public int iNeedLogin = 0;
    public VideoMenu()
    {
    }

    public VideoMenu(int iCond, String sMenuName, int iStyle, int iNeedLogin)
    {
        this.iCond = iCond;
        this.sMenuName = sMenuName;
        this.iStyle = iStyle;
        this.iNeedLogin = iNeedLogin;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        VideoMenu t = (VideoMenu) o;
        // All four fields take part, so two menus with the same name but a different iStyle are
        // not equal.
        return (JceUtil.equals(iCond, t.iCond)) && (JceUtil.equals(sMenuName, t.sMenuName)) && (JceUtil.equals(iStyle, t.iStyle)) && (JceUtil.equals(iNeedLogin, t.iNeedLogin));
    }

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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(iCond, 0);
        // A null name is left out, which leaves a gap at tag 1 between tags 0 and 2.
        if(null != sMenuName)
        {
            _os.write(sMenuName, 1);
        }
        _os.write(iStyle, 2);
        _os.write(iNeedLogin, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        // The int reads fall back to the current field value when a tag is missing. For example, a
        // struct lacking tag 3 keeps iNeedLogin unchanged.
        iCond = (int) _is.read(iCond, 0, false);
        sMenuName = _is.readString(1, false);
        iStyle = (int) _is.read(iStyle, 2, false);
        iNeedLogin = (int) _is.read(iNeedLogin, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iCond, "iCond");
        _ds.display(sMenuName, "sMenuName");
        _ds.display(iStyle, "iStyle");
        _ds.display(iNeedLogin, "iNeedLogin");
    }

}
