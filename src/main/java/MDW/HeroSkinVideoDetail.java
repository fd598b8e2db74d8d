/*
 * Couples a LargeVideoDetail with a boolean locked flag as a JCE struct on tags 0 and 1. The video
 * is written only when non-null and is decoded against a static prototype. The flag is always
 * written and is read back with its current value as the default.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class HeroSkinVideoDetail extends JceStruct implements Cloneable
{
    public LargeVideoDetail tVideo;
    public boolean bLocked;

    public String className()
    {
        return "MDW.HeroSkinVideoDetail";
    }

    public String fullClassName()
    {
        return "MDW.HeroSkinVideoDetail";
    }

    public HeroSkinVideoDetail()
    {
         tVideo = null;
         bLocked = false;
     }

     public HeroSkinVideoDetail(LargeVideoDetail tVideo, boolean bLocked)
     {
         this.tVideo = tVideo;
         this.bLocked = bLocked;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        HeroSkinVideoDetail t = (HeroSkinVideoDetail) o;
        return (JceUtil.equals(tVideo, t.tVideo) 
                && JceUtil.equals(bLocked, t.bLocked));
    }

    /**
     * Returns 0 for all instances after printing the stack trace of a self-thrown exception.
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

    /**
     * Copies via super.clone(); null comes back only if cloning is refused and assertions are
     * disabled.
     */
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

    public void writeTo(JceOutputStream _os)
    {
        if (null != tVideo) {
            _os.write(tVideo, 0);
        }
        // The flag is written even when false, so tag 1 is always present in the output.
        _os.write(bLocked, 1);
    }

    /**
     * Shared by all instances; created on the first readFrom and reused afterwards.
     */
    static LargeVideoDetail cache_tVideo;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tVideo) {
            cache_tVideo = new LargeVideoDetail();
        }
        tVideo = (LargeVideoDetail) _is.read(cache_tVideo, 0, false);
        bLocked = (boolean) _is.read(bLocked, 1, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tVideo, "tVideo");
        _ds.display(bLocked, "bLocked");
    }

}
