/*
 * Wraps a single UserId as a one-field JCE struct under tag 0. The field is written only when set
 * and is read back through a static UserId template shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class InitializeDataReq extends JceStruct
        implements Cloneable
{

    /**
     * tId starts null, so a default object serializes with no fields at all.
     */
    public InitializeDataReq()
    {
        tId = null;
    }

    public InitializeDataReq(UserId userid)
    {
        tId = null;
        tId = userid;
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
            InitializeDataReq initializedatareq = (InitializeDataReq)obj;
            // Equality rests on the UserId alone, compared through JceUtil.equals.
            return JceUtil.equals(tId, initializedatareq.tId);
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
        if(null != tId)
            jceoutputstream.write(tId, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The template is built on the first decode and reused by every later one; the read is
        // optional, so a missing tag raises no error here.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
    }

    /**
     * Prints only the tId field, with its name, at the given indent level.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
    }

    public String className()
    {
        return "MDW.InitializeDataReq";
    }

    public String fullClassName()
    {
        return "MDW.InitializeDataReq";
    }

    static UserId cache_tId;
    public UserId tId;
}
