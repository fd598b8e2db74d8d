/*
 * Describes one menu entry as a JCE struct: an int condition on tag 0 and a menu name on tag 1.
 * The condition is always written and the name only when non-null; because the name defaults to
 * the empty string, a default-built entry still writes both tags. readFrom reads the two tags back
 * in the same order, each as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MomentMenu extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MomentMenu";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MomentMenu";
    }

    public MomentMenu()
    {
        iCond = 0;
        sMenuName = "";
    }

    /**
     * Stores the name as given; passing null replaces the "" default and makes writeTo omit tag 1.
     */
    public MomentMenu(int cond, String menuName)
    {
        iCond = 0;
        sMenuName = "";
        iCond = cond;
        sMenuName = menuName;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj)
        {
            return false;
        }
        // Requires the exact same class; two entries are then equal when both condition and name
        // match.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MomentMenu momentmenu = (MomentMenu)obj;
            return JceUtil.equals(iCond, momentmenu.iCond) && JceUtil.equals(sMenuName, momentmenu.sMenuName);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this branch is not expected to run; with
            // assertions disabled it returns null.
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(iCond, 0);
        if(null != sMenuName)
        {
            jceoutputstream.write(sMenuName, 1);
        }
    }

    public int iCond;
    public String sMenuName;


    /**
     * No prototype is needed here: the int is read against its current value as fallback, and the
     * name is read directly as a string.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        iCond = jceinputstream.read(iCond, 0, false);
        sMenuName = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iCond, "iCond");
        jcedisplayer.display(sMenuName, "sMenuName");
    }
}
