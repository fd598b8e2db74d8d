/*
 * Groups a start time, a theme string and a list of EmoBulletScreenInfo entries into one JCE
 * struct under tags 0, 1 and 2. writeTo always emits lStartTime and drops the string or the list
 * when it is null. readFrom decodes the list by passing a static one-element sample list to read.
 * The no-argument constructor leaves the list null, so a default instance writes only tags 0 and
 * 1.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RepeatEmoBulletScreenSet extends JceStruct implements Cloneable
{
    public long      lStartTime;
    public String    sFlashTheme;
    public ArrayList<EmoBulletScreenInfo> vEmoBulletScreen;
    public RepeatEmoBulletScreenSet()
    {
        lStartTime = 0;
        sFlashTheme = "";
        vEmoBulletScreen = null;
    }
    public RepeatEmoBulletScreenSet(long lStartTime, String sFlashTheme,
            ArrayList<EmoBulletScreenInfo> vEmoBulletScreen)
    {
        this.lStartTime = lStartTime;
        this.sFlashTheme = sFlashTheme;
        this.vEmoBulletScreen = vEmoBulletScreen;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RepeatEmoBulletScreenSet t = (RepeatEmoBulletScreenSet) o;
        return (JceUtil.equals(lStartTime, t.lStartTime))
            && (JceUtil.equals(sFlashTheme, t.sFlashTheme))
            && (JceUtil.equals(vEmoBulletScreen, t.vEmoBulletScreen));
    }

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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(lStartTime, 0);
        if (null != sFlashTheme) _os.write(sFlashTheme, 1);
        // An empty but non-null list is still written under tag 2; only null leaves the tag out.
        if (null != vEmoBulletScreen) _os.write(vEmoBulletScreen, 2);
    }

    static ArrayList<EmoBulletScreenInfo> cache_vEmoBulletScreen;
    public void readFrom(JceInputStream _is)
    {
        lStartTime = _is.read(lStartTime, 0, false);
        sFlashTheme = _is.readString(1, false);
        // The sample list is built once and holds a single EmoBulletScreenInfo so that read has an
        // element to decode list entries as, since Java generics carry no element type at run
        // time.
        if (null == cache_vEmoBulletScreen)
        {
            cache_vEmoBulletScreen = new ArrayList<EmoBulletScreenInfo>();
            cache_vEmoBulletScreen.add(new EmoBulletScreenInfo());
        }
        vEmoBulletScreen = (ArrayList<EmoBulletScreenInfo>) _is.read(
                cache_vEmoBulletScreen, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lStartTime, "lStartTime");
        _ds.display(sFlashTheme, "sFlashTheme");
        _ds.display(vEmoBulletScreen, "vEmoBulletScreen");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Shallow copy: the clone shares the same ArrayList, so adding or removing entries
            // through one object is seen through the other.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return o;
    }

    public String className()
    {
        return "MDW.RepeatEmoBulletScreenSet";
    }

    public String fullClassName()
    {
        return "MDW.RepeatEmoBulletScreenSet";
    }
}
