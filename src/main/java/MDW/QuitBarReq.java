/*
 * Packs a UserId and a long bar id into a Jce struct, with tId at tag 0 and lBarId at tag 1 for
 * both writeTo and readFrom. readFrom decodes the nested UserId through the static cache_tId. It
 * creates cache_tId on the first read and then shares it with every later read in any instance.
 * equals compares both fields, and hashCode returns 0 for all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QuitBarReq extends JceStruct implements Cloneable
{
    /**
     * This prototype UserId is handed to the input stream so it knows what type to decode at tag
     * 0; readFrom builds it lazily.
     */
    static UserId cache_tId;
    public String className()
    {
        return "MDW.QuitBarReq";
    }

    public String fullClassName()
    {
        return "MDW.QuitBarReq";
    }

    public QuitBarReq()
    {
        tId = null;
        lBarId = 0L;
    }

    public QuitBarReq(UserId userid, long barId)
    {
        tId = null;
        lBarId = 0L;
        tId = userid;
        lBarId = barId;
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
            QuitBarReq quitbarreq = (QuitBarReq)o;
            if(!JceUtil.equals(tId, quitbarreq.tId) || !JceUtil.equals(lBarId, quitbarreq.lBarId))
                flag = false;
        }
        return flag;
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
        // A null tId is omitted, so tag 0 may be absent from the output, while lBarId is always
        // written.
        if(tId != null)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lBarId, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Creates the prototype only once, and later calls reuse it.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        lBarId = jceinputstream.read(lBarId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lBarId, "lBarId");
    }

    public UserId tId;
    public long lBarId;
}
