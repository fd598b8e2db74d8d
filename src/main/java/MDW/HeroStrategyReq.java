/*
 * Builds a request from a UserId, the strings sHero and sHeroAim, and a long lBeginId, encoded in
 * the JCE tagged format under tags 0 to 3. writeTo and readFrom walk the tags in the same
 * ascending order. Both strings start as empty strings rather than null, so a default instance
 * writes them. A static UserId template, created on the first readFrom and shared across
 * instances, tells the stream how to decode tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeroStrategyReq extends JceStruct implements Cloneable {

    public HeroStrategyReq()
    {
        tId = null;
        sHero = "";
        sHeroAim = "";
        lBeginId = 0L;
    }

    public HeroStrategyReq(UserId tId, String sHero, String sHeroAim, long lBeginId)
    {
        this.tId = null;
        this.sHero = "";
        this.sHeroAim = "";
        this.lBeginId = 0L;
        this.tId = tId;
        this.sHero = sHero;
        this.sHeroAim = sHeroAim;
        this.lBeginId = lBeginId;
    }

    public String className()
    {
        return "MDW.HeroStrategyReq";
    }

    public String fullClassName()
    {
        return "MDW.HeroStrategyReq";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeroStrategyReq t = (HeroStrategyReq)o;
            return true && JceUtil.equals(tId, t.tId) && JceUtil.equals(sHero, t.sHero) && JceUtil.equals(sHeroAim, t.sHeroAim) && JceUtil.equals(lBeginId, t.lBeginId);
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
        if(tId != null)
        {
            _os.write(tId, 0);
        }
        // Each string is written only when non-null. An empty string still counts as present and
        // is written.
        if(sHero != null)
        {
            _os.write(sHero, 1);
        }
        if(sHeroAim != null)
        {
            _os.write(sHeroAim, 2);
        }
        _os.write(lBeginId, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)_is.read(cache_tId, 0, false);
        // Strings are read without passing in the current value, so sHero and sHeroAim take
        // whatever readString returns for their tag. lBeginId below instead keeps its current
        // value when tag 3 is missing.
        sHero = _is.readString(1, false);
        sHeroAim = _is.readString(2, false);
        lBeginId = _is.read(lBeginId, 3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sHero, "sHero");
        _ds.display(sHeroAim, "sHeroAim");
        _ds.display(lBeginId, "lBeginId");
    }

    public UserId tId;
    public String sHero;
    public String sHeroAim;
    public long lBeginId;
    static UserId cache_tId;
}
