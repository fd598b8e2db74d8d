/*
 * Carries a response of two strings, a list of HeroStrategyItem, a long lNextBeginId, a BarInfo
 * and a sDesc string, serialised with the JCE tagged format under tags 0 to 5. writeTo emits them
 * in ascending tag order, skipping any null object field but always writing lNextBeginId, and
 * readFrom reads the same tags in the same order. Two static templates, a one-element
 * HeroStrategyItem list and a BarInfo, are built lazily inside readFrom and shared by every
 * instance. They tell the stream which types tags 2 and 4 hold.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HeroStrategyRsp extends JceStruct implements Cloneable
{

    public HeroStrategyRsp()
    {
        sHeroHz = "";
        sHeroAimHz = "";
        vItems = null;
        lNextBeginId = 0L;
        tBarInfo = null;
        sDesc = "";
    }

    public HeroStrategyRsp(String sHeroHz, String sHeroAimHz, ArrayList<HeroStrategyItem> vItems, long lNextBeginId, BarInfo tBarInfo, String sDesc)
    {
        this.sHeroHz = "";
        this.sHeroAimHz = "";
        this.vItems = null;
        this.lNextBeginId = 0L;
        this.tBarInfo = null;
        this.sDesc = "";
        this.sHeroHz = sHeroHz;
        this.sHeroAimHz = sHeroAimHz;
        this.vItems = vItems;
        this.lNextBeginId = lNextBeginId;
        this.tBarInfo = tBarInfo;
        this.sDesc = sDesc;
    }

    public String className()
    {
        return "MDW.HeroStrategyRsp";
    }

    public String fullClassName()
    {
        return "MDW.HeroStrategyRsp";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeroStrategyRsp t = (HeroStrategyRsp)o;
            // Two instances are equal only when they are of the exact same class and all six
            // fields match under JceUtil.equals.
            return true && JceUtil.equals(sHeroHz, t.sHeroHz) && JceUtil.equals(sHeroAimHz, t.sHeroAimHz) && JceUtil.equals(vItems, t.vItems) && JceUtil.equals(lNextBeginId, t.lNextBeginId) && JceUtil.equals(tBarInfo, t.tBarInfo) && JceUtil.equals(sDesc, t.sDesc);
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
        if(sHeroHz != null)
        {
            _os.write(sHeroHz, 0);
        }
        if(sHeroAimHz != null)
        {
            _os.write(sHeroAimHz, 1);
        }
        if(vItems != null)
        {
            _os.write(vItems, 2);
        }
        // lNextBeginId is a primitive, so it is always written, even as 0, between the optional
        // tags 2 and 4.
        _os.write(lNextBeginId, 3);
        if(tBarInfo != null)
        {
            _os.write(tBarInfo, 4);
        }
        if(sDesc != null)
        {
            _os.write(sDesc, 5);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        sHeroHz = _is.readString(0, false);
        sHeroAimHz = _is.readString(1, false);
        // The template list holds one blank HeroStrategyItem because the reader takes the element
        // type from its first entry. The cache setup sits just before tag 2 is read and does not
        // change the tag order.
        if(cache_vItems == null)
        {
            cache_vItems = new ArrayList();
            HeroStrategyItem _tmp = new HeroStrategyItem();
            cache_vItems.add(_tmp);
        }
        vItems = (ArrayList)_is.read(cache_vItems, 2, false);
        lNextBeginId = _is.read(lNextBeginId, 3, false);
        // Tag 4 is decoded against a shared BarInfo template that is made on first use.
        if(cache_tBarInfo == null)
        {
            cache_tBarInfo = new BarInfo();
        }
        tBarInfo = (BarInfo)_is.read(cache_tBarInfo, 4, false);
        sDesc = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sHeroHz, "sHeroHz");
        _ds.display(sHeroAimHz, "sHeroAimHz");
        _ds.display(vItems, "vItems");
        _ds.display(lNextBeginId, "lNextBeginId");
        _ds.display(tBarInfo, "tBarInfo");
        _ds.display(sDesc, "sDesc");
    }

    public String sHeroHz;
    public String sHeroAimHz;
    public ArrayList<HeroStrategyItem> vItems;
    public long lNextBeginId;
    public BarInfo tBarInfo;
    public String sDesc;
    static ArrayList<HeroStrategyItem> cache_vItems;
    static BarInfo cache_tBarInfo;
}
