/*
 * Holds a request made of a UserId and a list of StatInfo entries, and turns it into and out of
 * JCE tagged fields. writeTo emits tag 0 for tId and tag 1 for vInfo, and readFrom reads the same
 * tags back, so the two methods must keep the same numbers and types. Decoding relies on
 * class-wide template objects that are built on first use and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class StatReq extends JceStruct implements Cloneable
{
    public UserId tId = null;
    public ArrayList<StatInfo> vInfo = null;

    public StatReq()
    {
    }

    public StatReq(UserId tId, ArrayList<StatInfo> vInfo)
    {
        this.tId = tId;
        this.vInfo = vInfo;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StatReq t = (StatReq) o;
        // Requires the exact same runtime class, then compares both fields in tag order through
        // JceUtil.equals.
        return (JceUtil.equals(tId, t.tId))
                && (JceUtil.equals(vInfo, t.vInfo));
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
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null reference is skipped, so its tag is simply absent from the stream. readFrom
        // accepts that, because both of its reads pass false for required.
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        if (null != vInfo)
        {
            _os.write(vInfo, 1);
        }
    }

    /**
     * Static prototypes shared by all instances and created lazily on the first readFrom.
     */
    static UserId tIdCache;
    static ArrayList<StatInfo> vInfoCache;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == tIdCache)
        {
            tIdCache = new UserId();
        }
        tId = (UserId) _is.read(tIdCache, 0, false);

        if (null == vInfoCache)
        {
            // Template element tells the reader the list's element type
            vInfoCache = new ArrayList<StatInfo>();
            StatInfo templateItem = new StatInfo();
            vInfoCache.add(templateItem);
        }
        vInfo = (ArrayList<StatInfo>) _is.read(vInfoCache, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vInfo, "vInfo");
    }

    public String fullClassName()
    {
        return "MDW.StatReq";
    }

    public String className()
    {
        return "MDW.StatReq";
    }

}
