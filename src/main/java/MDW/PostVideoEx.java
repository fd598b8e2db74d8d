/*
 * Holds two long values and a string as JCE tags 0, 1 and 2. The longs are always written, while
 * the string is written only when non-null. readFrom reads back the same tags in order, and
 * equals, clone and display cover all three fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostVideoEx extends JceStruct implements Cloneable
{

    public PostVideoEx()
    {
        lYyuid = 0L;
        lMomId = 0L;
        sBrief = "";
    }

    /**
     * Arguments replace the defaults. The brief may be null, and it is then not serialised.
     */
    public PostVideoEx(long yyuid, long momId, String brief)
    {
        lYyuid = 0L;
        lMomId = 0L;
        sBrief = "";
        lYyuid = yyuid;
        lMomId = momId;
        sBrief = brief;
    }

    public String className()
    {
        return "MDW.PostVideoEx";
    }

    public String fullClassName()
    {
        return "MDW.PostVideoEx";
    }

    /**
     * Equal only when the class matches exactly and all three fields match under JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            PostVideoEx postvideoex = (PostVideoEx)obj;
            return JceUtil.equals(lYyuid, postvideoex.lYyuid) && JceUtil.equals(lMomId, postvideoex.lMomId) && JceUtil.equals(sBrief, postvideoex.sBrief);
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

    /**
     * The copy is shallow, but its fields are primitives and an immutable String, so the copies do
     * not affect each other.
     */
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
        // Zero ids are still written, because primitives are never skipped.
        jceoutputstream.write(lYyuid, 0);
        jceoutputstream.write(lMomId, 1);
        if(null != sBrief)
            jceoutputstream.write(sBrief, 2);
    }

    /**
     * With isRequire false, a missing tag 0 or 1 keeps the field's current value, such as 0 on a
     * new instance.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        lYyuid = jceinputstream.read(lYyuid, 0, false);
        lMomId = jceinputstream.read(lMomId, 1, false);
        sBrief = jceinputstream.readString(2, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(lYyuid, "lYyuid");
        jcedisplayer.display(lMomId, "lMomId");
        jcedisplayer.display(sBrief, "sBrief");
    }

    public long lYyuid;
    public long lMomId;
    public String sBrief;
}
