/*
 * Wraps a single int count for the Jce tagged format at tag 0. Because it has no struct fields it
 * needs no prototype cache. writeTo always emits the int, and readFrom reads it back as an
 * optional tag.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FollowNumRsp extends JceStruct implements Cloneable
{

    public FollowNumRsp()
    {
        iNum = 0;
    }

    public FollowNumRsp(int num)
    {
        iNum = 0;
        iNum = num;
    }

    public String className()
    {
        return "MDW.FollowNumRsp";
    }

    public String fullClassName()
    {
        return "MDW.FollowNumRsp";
    }

    public boolean equals(Object obj)
    {
        // Checks identity first, then an exact class match, then the single field, so null or an
        // object of any other class never compares equal.
        if(this == obj)
        {
            return true;
        } else
        if(obj == null || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            FollowNumRsp o = (FollowNumRsp)obj;
            return JceUtil.equals(iNum, o.iNum);
        }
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
        // The count is written even when it is 0, so tag 0 is present in every encoding.
        jceoutputstream.write(iNum, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // If tag 0 is absent, the current iNum is passed in as the fallback value.
        iNum = jceinputstream.read(iNum, 0, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iNum, "iNum");
    }

    public int iNum;
}
