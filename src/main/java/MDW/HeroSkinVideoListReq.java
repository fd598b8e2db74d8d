/*
 * Carries a UserId and a long lNextId as a request, and converts both to and from the JCE tagged
 * binary format. writeTo emits tId under tag 0 and lNextId under tag 1, and readFrom reads the
 * same tags in the same ascending order, so a new field needs the next tag in both methods.
 * readFrom decodes tag 0 against a static UserId template, which is built on first use and shared
 * by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeroSkinVideoListReq extends JceStruct implements Cloneable{

    public HeroSkinVideoListReq()
    {
        tId = null;
        lNextId = 0L;
    }

    public HeroSkinVideoListReq(UserId tId, long lNextId)
    {
        this.tId = null;
        this.lNextId = 0L;
        this.tId = tId;
        this.lNextId = lNextId;
    }

    public String className()
    {
        return "MDW.HeroSkinVideoListReq";
    }

    public String fullClassName()
    {
        return "MDW.HeroSkinVideoListReq";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeroSkinVideoListReq t = (HeroSkinVideoListReq)o;
            return true && JceUtil.equals(tId, t.tId) && JceUtil.equals(lNextId, t.lNextId);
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
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null tId is left out of the stream, so with tId null and lNextId 5 only tag 1 is
        // written.
        if(tId != null)
        {
            _os.write(tId, 0);
        }
        _os.write(lNextId, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        // Both reads pass false, so neither tag is required. lNextId passes in its current value,
        // and that value comes back unchanged when tag 1 is missing.
        tId = (UserId)_is.read(cache_tId, 0, false);
        lNextId = _is.read(lNextId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lNextId, "lNextId");
    }

    public UserId tId;
    public long lNextId;
    static UserId cache_tId;
}
