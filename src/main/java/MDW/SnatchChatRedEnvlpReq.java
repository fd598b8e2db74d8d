/*
 * Holds a request of three tagged fields: a UserId at tag 0, a long at tag 1 and a String at tag
 * 2. writeTo emits these fields in tag order in the JCE wire format, and readFrom decodes them by
 * the same tags, so the two methods must keep matching tag numbers. equals and display walk the
 * same three fields. readFrom decodes tag 0 through a static UserId template that all instances
 * share.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SnatchChatRedEnvlpReq extends JceStruct implements Cloneable
{

    public SnatchChatRedEnvlpReq()
    {
        tId = null;
        lRedEnvlpId = 0L;
        sPassword = "";
    }

    /**
     * Arguments are stored as given, with null kept as null, and writeTo then leaves those tags
     * out of the stream.
     */
    public SnatchChatRedEnvlpReq(UserId tId, long lRedEnvlpId, String sPassword)
    {
        this.tId = null;
        this.lRedEnvlpId = 0L;
        this.sPassword = "";
        this.tId = tId;
        this.lRedEnvlpId = lRedEnvlpId;
        this.sPassword = sPassword;
    }

    public String className()
    {
        return "MDW.SnatchChatRedEnvlpReq";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(tId, "tId");
        displayer.display(lRedEnvlpId, "lRedEnvlpId");
        displayer.display(sPassword, "sPassword");
    }

    public boolean equals(Object object)
    {
        boolean equal = true;
        if(this != object)
        {
            if(object == null || getClass() != object.getClass())
            {
                equal = false;
            } else
            {
                SnatchChatRedEnvlpReq other = (SnatchChatRedEnvlpReq)object;
                if(!JceUtil.equals(tId, other.tId) || !JceUtil.equals(lRedEnvlpId, other.lRedEnvlpId) || !JceUtil.equals(sPassword, other.sPassword))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.SnatchChatRedEnvlpReq";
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
            return 0;
        }
    }

    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return copy;
    }

    public void readFrom(JceInputStream inputStream)
    {
        // The template is built once, on the first decode by any instance, and every later
        // readFrom reuses it.
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)inputStream.read(cache_tId, 0, false);
        // The current value is handed in as the value to keep when tag 1 is absent, so a fresh
        // object stays at 0.
        lRedEnvlpId = inputStream.read(lRedEnvlpId, 1, false);
        sPassword = inputStream.readString(2, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        if(tId != null)
        {
            outputStream.write(tId, 0);
        }
        // The primitive id is written even when it is 0, unlike the two reference fields, which
        // are skipped when null.
        outputStream.write(lRedEnvlpId, 1);
        if(sPassword != null)
        {
            outputStream.write(sPassword, 2);
        }
    }

    static UserId cache_tId;
    public long lRedEnvlpId;
    public String sPassword;
    public UserId tId;
}
