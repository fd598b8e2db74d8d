/*
 * Returns the moment menu list as a JCE struct: a list of MomentMenu entries on tag 0 and a string
 * on tag 1 named sLatestVersionMd5. writeTo drops either field when it is null, so a default reply
 * carries only the "" string. readFrom decodes the list through a static one-element template list
 * and the string directly, in tag order, both as optional. Each list entry is itself a MomentMenu
 * struct, so its fields follow that class's tags.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MomentMenuListRsp extends JceStruct implements Cloneable
{

    public java.lang.String className()
    {
        return "MDW.MomentMenuListRsp";
    }

    public java.lang.String fullClassName()
    {
        return "MDW.MomentMenuListRsp";
    }

    public MomentMenuListRsp()
    {
        vMenus = null;
        sLatestVersionMd5 = "";
    }

    /**
     * Stores the list reference directly, so the reply shares the caller's list.
     */
    public MomentMenuListRsp(ArrayList<MomentMenu> menus, String latestVersionMd5)
    {
        vMenus = null;
        sLatestVersionMd5 = "";
        vMenus = menus;
        sLatestVersionMd5 = latestVersionMd5;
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
        // Requires the exact same class, then compares the menu list and string through JceUtil.
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            MomentMenuListRsp momentmenulistrsp = (MomentMenuListRsp)obj;
            return JceUtil.equals(vMenus, momentmenulistrsp.vMenus) && JceUtil.equals(sLatestVersionMd5, momentmenulistrsp.sLatestVersionMd5);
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
            assert false;
            return obj;
        }
        return copy;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Only a null list is skipped; an empty list is still written under tag 0.
        if(null != vMenus)
        {
            jceoutputstream.write(vMenus, 0);
        }
        if(null != sLatestVersionMd5)
        {
            jceoutputstream.write(sLatestVersionMd5, 1);
        }
    }

    /**
     * Template list holding a single default MomentMenu, built on first read and shared by all
     * instances; its element gives the stream a template for each list item.
     */
    static ArrayList<MomentMenu> cache_vMenus;
    public ArrayList<MomentMenu> vMenus;
    public String sLatestVersionMd5;


    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_vMenus)
        {
            cache_vMenus = new ArrayList<MomentMenu>();
            MomentMenu momentmenu = new MomentMenu();
            cache_vMenus.add(momentmenu);
        }
        // Raw ArrayList cast: the element type is not checked here and rests on the template list.
        vMenus = (ArrayList)jceinputstream.read(cache_vMenus, 0, false);
        sLatestVersionMd5 = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vMenus, "vMenus");
        jcedisplayer.display(sLatestVersionMd5, "sLatestVersionMd5");
    }

}
