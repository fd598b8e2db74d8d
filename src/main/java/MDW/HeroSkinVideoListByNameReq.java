/*
 * Request struct sending a UserId and a hero name string on tags 0 and 1. writeTo skips either
 * field when it is null. readFrom reads both as optional, decoding the UserId against a static
 * prototype and the name with readString.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeroSkinVideoListByNameReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public String sHeroName;

    public String className()
    {
        return "MDW.HeroSkinVideoListByNameReq";
    }

    public String fullClassName()
    {
        return "MDW.HeroSkinVideoListByNameReq";
    }

    /**
     * The name starts as an empty string, so unlike tId it is written by a default instance.
     */
    public HeroSkinVideoListByNameReq()
    {
         tId = null;
         sHeroName = "";
     }

     public HeroSkinVideoListByNameReq(UserId tId, String sHeroName)
     {
         this.tId = tId;
         this.sHeroName = sHeroName;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        HeroSkinVideoListByNameReq t = (HeroSkinVideoListByNameReq) o;
        return (JceUtil.equals(tId, t.tId) 
                && JceUtil.equals(sHeroName, t.sHeroName));
    }

    /**
     * Prints a stack trace on each call and always answers 0.
     */
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)  {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
             assert false;
        } 
        return o;
     }

    /**
     * Tag order must stay in step with readFrom: tag 0 for the UserId and tag 1 for the name.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sHeroName) {
            _os.write(sHeroName, 1);
        }
    }

    /**
     * Static prototype created once, when first needed, and shared by all instances.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sHeroName = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sHeroName, "sHeroName");
    }

}
