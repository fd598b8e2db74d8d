/*
 * Pairs a MomentInf with a long uZDL and moves them through the JCE tagged binary format. writeTo
 * writes tMoment under tag 0 only when it is non-null and always writes uZDL under tag 1. readFrom
 * reads tags 0 and then 1, decoding tag 0 against a static MomentInf template that is created once
 * and shared by all instances. Instances of this type serve as the elements of
 * HeroStrategyRsp.vItems.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeroStrategyItem extends JceStruct implements Cloneable{

    public HeroStrategyItem()
    {
        tMoment = null;
        uZDL = 0L;
    }

    public HeroStrategyItem(MomentInf tMoment, long uZDL)
    {
        this.tMoment = null;
        this.uZDL = 0L;
        this.tMoment = tMoment;
        this.uZDL = uZDL;
    }

    public String className()
    {
        return "MDW.HeroStrategyItem";
    }

    public String fullClassName()
    {
        return "MDW.HeroStrategyItem";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeroStrategyItem t = (HeroStrategyItem)o;
            return true && JceUtil.equals(tMoment, t.tMoment) && JceUtil.equals(uZDL, t.uZDL);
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
        if(tMoment != null)
        {
            _os.write(tMoment, 0);
        }
        _os.write(uZDL, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_tMoment == null)
        {
            cache_tMoment = new MomentInf();
        }
        tMoment = (MomentInf)_is.read(cache_tMoment, 0, false);
        // uZDL passes in its current value, so a missing tag 1 leaves it as it was: 0 after the
        // no-argument constructor.
        uZDL = _is.read(uZDL, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tMoment, "tMoment");
        _ds.display(uZDL, "uZDL");
    }

    public MomentInf tMoment;
    public long uZDL;
    static MomentInf cache_tMoment;
}
