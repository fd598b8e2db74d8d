/*
 * Carries a list of MomentInf entries and a long cursor value through the Jce tagged format, with
 * the list at tag 0 and the cursor at tag 1. writeTo encodes those tags, readFrom decodes the same
 * tags back, and equals and display walk the fields in that same order. A static prototype list
 * tells the stream what element type to decode; it is built on the first read and reused by every
 * later read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FavorVideoListRsp extends JceStruct implements Cloneable
{

    public FavorVideoListRsp()
    {
        vMoment = null;
        lNextBeginId = 0L;
    }

    public FavorVideoListRsp(ArrayList<MomentInf> arraylist, long nextBeginId)
    {
        vMoment = null;
        lNextBeginId = 0L;
        // The given list is stored by reference, so later changes the caller makes to it show up
        // in this object.
        vMoment = arraylist;
        lNextBeginId = nextBeginId;
    }

    public String className()
    {
        return "MDW.FavorVideoListRsp";
    }

    public String fullClassName()
    {
        return "MDW.FavorVideoListRsp";
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        FavorVideoListRsp o = (FavorVideoListRsp)obj;
        return JceUtil.equals(vMoment, o.vMoment) && JceUtil.equals(lNextBeginId, o.lNextBeginId);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }

        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }

        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null list is left out entirely, so a reader sees tag 0 as absent; the cursor is a
        // primitive and is written on every call, even when it is 0.
        if(vMoment != null)
            jceoutputstream.write(vMoment, 0);
        jceoutputstream.write(lNextBeginId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_vMoment == null)
        {
            cache_vMoment = new ArrayList<MomentInf>();
            MomentInf momentinf = new MomentInf();
            cache_vMoment.add(momentinf);
        }
        vMoment = (ArrayList)jceinputstream.read(cache_vMoment, 0, false);
        // Both reads are optional (false), so a missing tag does not fail the decode; the current
        // lNextBeginId is passed in as the value to fall back on.
        lNextBeginId = jceinputstream.read(lNextBeginId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vMoment, "vMoment");
        jcedisplayer.display(lNextBeginId, "lNextBeginId");
    }

    public ArrayList<MomentInf> vMoment;
    public long lNextBeginId;
    static ArrayList<MomentInf> cache_vMoment;
}
