/*
 * Carries a list of HeroSkinVideoDetail entries and a long lNextId as a response, serialised with
 * the JCE tagged format. writeTo puts the list under tag 0 and lNextId under tag 1, and readFrom
 * reads them back in that ascending order. Decoding the list depends on a static one-element
 * template list that is built on the first read and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HeroSkinVideoListRsp extends JceStruct implements Cloneable {

    public HeroSkinVideoListRsp()
    {
        vVideos = null;
        lNextId = 0L;
    }

    public HeroSkinVideoListRsp(ArrayList<HeroSkinVideoDetail> vVideos, long lNextId)
    {
        this.vVideos = null;
        this.lNextId = 0L;
        this.vVideos = vVideos;
        this.lNextId = lNextId;
    }

    public String className()
    {
        return "MDW.HeroSkinVideoListRsp";
    }

    public String fullClassName()
    {
        return "MDW.HeroSkinVideoListRsp";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            HeroSkinVideoListRsp t = (HeroSkinVideoListRsp)o;
            return true && JceUtil.equals(vVideos, t.vVideos) && JceUtil.equals(lNextId, t.lNextId);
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
        // A null list is skipped rather than written as empty, so the reader sees tag 0 as absent.
        if(vVideos != null)
        {
            _os.write(vVideos, 0);
        }
        _os.write(lNextId, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // The JCE reader takes the element type from the template list's first entry, which is why
        // one blank HeroSkinVideoDetail is added before the first decode.
        if(cache_vVideos == null)
        {
            cache_vVideos = new ArrayList();
            HeroSkinVideoDetail _tmp = new HeroSkinVideoDetail();
            cache_vVideos.add(_tmp);
        }
        // The raw ArrayList is cast back without a type check. Its elements are decoded as
        // HeroSkinVideoDetail because the template's entry has that type.
        vVideos = (ArrayList)_is.read(cache_vVideos, 0, false);
        lNextId = _is.read(lNextId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vVideos, "vVideos");
        _ds.display(lNextId, "lNextId");
    }

    public ArrayList<HeroSkinVideoDetail> vVideos;
    public long lNextId;
    static ArrayList<HeroSkinVideoDetail> cache_vVideos;
}
