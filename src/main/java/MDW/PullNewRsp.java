/*
 * Holds a text message and a long id as a Jce struct that serializes itself by numbered tags.
 * writeTo puts sMsg at tag 0 and lYyuid at tag 1, and readFrom takes them back from the same tags,
 * so the two methods must keep matching tag numbers. equals compares both fields, while hashCode
 * returns 0 for every instance after printing a stack trace.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PullNewRsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.PullNewRsp";
    }

    public String fullClassName()
    {
        return "MDW.PullNewRsp";
    }

    public PullNewRsp()
    {
        sMsg = "";
        lYyuid = 0L;
    }

    /**
     * A null msg is kept as null, and writeTo then leaves tag 0 out of the output.
     */
    public PullNewRsp(String msg, long yyuid)
    {
        sMsg = "";
        lYyuid = 0L;
        sMsg = msg;
        lYyuid = yyuid;
    }

    public boolean equals(Object o)
    {
        boolean flag = true;
label0:
        {
            if(this == o)
                break label0;
            if(o == null || getClass() != o.getClass())
            {
                flag = false;
                break label0;
            }
            PullNewRsp pullnewrsp = (PullNewRsp)o;
            if(!JceUtil.equals(sMsg, pullnewrsp.sMsg) || !JceUtil.equals(lYyuid, pullnewrsp.lYyuid))
                flag = false;
        }
        return flag;
    }

    /**
     * Each call builds and catches an exception only to print its trace, then returns 0, so every
     * instance lands in the same hash bucket.
     */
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
        // A null sMsg is skipped rather than written, while the long at tag 1 is always written.
        if(sMsg != null)
            jceoutputstream.write(sMsg, 0);
        jceoutputstream.write(lYyuid, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        sMsg = jceinputstream.readString(0, false);
        // The current lYyuid is passed in, so the long overload of read is chosen.
        lYyuid = jceinputstream.read(lYyuid, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(sMsg, "sMsg");
        jcedisplayer.display(lYyuid, "lYyuid");
    }

    public String sMsg;
    public long lYyuid;
}
