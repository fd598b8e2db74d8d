/*
 * Encodes and decodes a two-field request, a UserId at tag 0 and a String at tag 1, in the JCE
 * format. writeTo leaves out any null field, and readFrom reads the same tags back. Tag 0 is
 * decoded through a static UserId template that all instances share. display and equals follow the
 * same two fields in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SplashReq extends JceStruct implements Cloneable
{

    public SplashReq()
    {
        tId = null;
        sMd5 = "";
    }

    /**
     * Null arguments are kept as null, and writeTo then omits the matching tag.
     */
    public SplashReq(UserId tId, String sMd5)
    {
        this.tId = null;
        this.sMd5 = "";
        this.tId = tId;
        this.sMd5 = sMd5;
    }

    public String className()
    {
        return "MDW.SplashReq";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(tId, "tId");
        displayer.display(sMd5, "sMd5");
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
                SplashReq other = (SplashReq)object;
                if(!JceUtil.equals(tId, other.tId) || !JceUtil.equals(sMd5, other.sMd5))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.SplashReq";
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
        // The template is created lazily on the first decode and then reused by every instance.
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)inputStream.read(cache_tId, 0, false);
        sMd5 = inputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        // A request built with the no-arg constructor has tId null, so only tag 1, holding the
        // empty string, goes out.
        if(tId != null)
        {
            outputStream.write(tId, 0);
        }
        if(sMd5 != null)
        {
            outputStream.write(sMd5, 1);
        }
    }

    static UserId cache_tId;
    public String sMd5;
    public UserId tId;
}
