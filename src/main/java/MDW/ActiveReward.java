/*
 * Carries one string and five int fields as a JCE struct. writeTo emits them under tags 0 to 5,
 * and readFrom reads the same tags back into the fields, so the two methods must keep the same tag
 * for each field. equals compares every field, display prints them by name, and clone duplicates
 * the object through the superclass.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ActiveReward extends JceStruct implements Cloneable
{

    /**
     * Starts the title as an empty string rather than null, so a fresh object still writes tag 0.
     */
    public ActiveReward()
    {
        sTitle = "";
        iYuanBao = 0;
        iArrived = 0;
        iHasTook = 0;
        iRemainedDays = 0;
        iAwardsId = 0;
    }

    /**
     * The defaults set first are overwritten at once by the arguments, so passing a null title
     * leaves sTitle null and writeTo then omits tag 0.
     */
    public ActiveReward(String sTitle, int iYuanBao, int iArrived, int iHasTook, int iRemainedDays, int iAwardsId)
    {
        this.sTitle = "";
        this.iYuanBao = 0;
        this.iArrived = 0;
        this.iHasTook = 0;
        this.iRemainedDays = 0;
        this.iAwardsId = 0;
        this.sTitle = sTitle;
        this.iYuanBao = iYuanBao;
        this.iArrived = iArrived;
        this.iHasTook = iHasTook;
        this.iRemainedDays = iRemainedDays;
        this.iAwardsId = iAwardsId;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            ActiveReward t = (ActiveReward)o;
            // All six fields take part, so two rewards that differ only in iAwardsId are unequal.
            return JceUtil.equals(sTitle, t.sTitle) && JceUtil.equals(iYuanBao, t.iYuanBao) && JceUtil.equals(iArrived, t.iArrived) && JceUtil.equals(iHasTook, t.iHasTook) && JceUtil.equals(iRemainedDays, t.iRemainedDays) && JceUtil.equals(iAwardsId, t.iAwardsId);
        }
    }

    public int hashCode()
    {
        try
        {
            // Every call prints a stack trace and then returns 0, so all instances share one hash
            // value.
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
            // If the superclass clone throws, o stays null, and with assertions disabled the
            // caller receives null.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null title is skipped rather than written, so a reader finds no tag 0.
        if(sTitle != null)
            _os.write(sTitle, 0);
        _os.write(iYuanBao, 1);
        _os.write(iArrived, 2);
        _os.write(iHasTook, 3);
        _os.write(iRemainedDays, 4);
        _os.write(iAwardsId, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        sTitle = _is.readString(0, false);
        // Each numeric read passes the field's current value along with its tag, and the result
        // replaces the field; the false flag marks the tag as not required.
        iYuanBao = _is.read(iYuanBao, 1, false);
        iArrived = _is.read(iArrived, 2, false);
        iHasTook = _is.read(iHasTook, 3, false);
        iRemainedDays = _is.read(iRemainedDays, 4, false);
        iAwardsId = _is.read(iAwardsId, 5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTitle, "sTitle");
        _ds.display(iYuanBao, "iYuanBao");
        _ds.display(iArrived, "iArrived");
        _ds.display(iHasTook, "iHasTook");
        _ds.display(iRemainedDays, "iRemainedDays");
        _ds.display(iAwardsId, "iAwardsId");
    }

    public String className()
    {
        return "MDW.ActiveReward";
    }

    public String fullClassName()
    {
        return "MDW.ActiveReward";
    }

    public String sTitle;
    public int iYuanBao;
    public int iArrived;
    public int iHasTook;
    public int iRemainedDays;
    public int iAwardsId;
}
