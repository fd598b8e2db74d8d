/*
 * Pairs a begin id and an end id as a two-field JCE struct under tags 0 and 1. Both fields are
 * primitives, so writeTo always emits both tags, and readFrom keeps the current value of any field
 * whose tag is missing.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class IdRange extends JceStruct
        implements Cloneable
{

    public IdRange()
    {
        lBeginId = 0L;
        lEndId = 0L;
    }

    /**
     * Stores the bounds as given; nothing here checks how beginId compares with endId.
     */
    public IdRange(long beginId, long endId)
    {
        lBeginId = 0L;
        lEndId = 0L;
        lBeginId = beginId;
        lEndId = endId;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            IdRange idrange = (IdRange)obj;
            // Equal only when both bounds match exactly: (5, 10) equals (5, 10) but not (5, 11).
            return JceUtil.equals(lBeginId, idrange.lBeginId) && JceUtil.equals(lEndId, idrange.lEndId);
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
        // Tags ascend in the same order that readFrom reads them, begin before end.
        jceoutputstream.write(lBeginId, 0);
        jceoutputstream.write(lEndId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // For example, decoding a stream that carries only tag 0 with value 7 into a new object
        // gives lBeginId 7 and lEndId 0.
        lBeginId = jceinputstream.read(lBeginId, 0, false);
        lEndId = jceinputstream.read(lEndId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(lBeginId, "lBeginId");
        jcedisplayer.display(lEndId, "lEndId");
    }

    public String className()
    {
        return "MDW.IdRange";
    }

    public String fullClassName()
    {
        return "MDW.IdRange";
    }

    public long lBeginId;
    public long lEndId;
}
