/*
 * Pairs a UserId with an AdParam as a JCE struct, written under tags 0 and 1. readFrom decodes
 * each nested struct using a static prototype instance that is created the first time it is needed
 * and then shared by every AdReq. equals compares both nested structs through JceUtil.equals.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AdReq extends JceStruct implements Cloneable
{

    /**
     * Both nested structs start as null, so a default-constructed request writes no tags at all.
     */
    public AdReq()
    {
        tId = null;
        tAdParam = null;
    }

    public AdReq(UserId tId, AdParam tAdParam)
    {
        this.tId = null;
        this.tAdParam = null;
        this.tId = tId;
        this.tAdParam = tAdParam;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
        {
            return false;
        } else
        {
            AdReq t = (AdReq)o;
            // Two requests are equal only if both the user id and the ad parameters match under
            // JceUtil.equals.
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(tAdParam, t.tAdParam);
        }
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
            // A failed superclass clone leaves o null, and that null is returned when assertions
            // are off.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Each nested struct is written only when it is set, so a null one leaves its tag out of
        // the stream.
        if(tId != null)
            _os.write(tId, 0);
        if(tAdParam != null)
            _os.write(tAdParam, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each prototype is built on the first readFrom call, then reused by later calls and by
        // other instances.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)_is.read(cache_tId, 0, false);
        if(cache_tAdParam == null)
            cache_tAdParam = new AdParam();
        tAdParam = (AdParam)_is.read(cache_tAdParam, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(tAdParam, "tAdParam");
    }

    public String className()
    {
        return "MDW.AdReq";
    }

    public String fullClassName()
    {
        return "MDW.AdReq";
    }

    /**
     * These static prototypes are handed to the stream when tags 0 and 1 are read; they belong to
     * the class, not to any one object.
     */
    static UserId cache_tId;
    static AdParam cache_tAdParam;
    public UserId tId;
    public AdParam tAdParam;
}
