/*
 * Carries five tagged fields through the JCE format: two Strings at tags 0 and 1, two ints at tags
 * 2 and 3, and another String at tag 4. writeTo always emits both ints and emits each String only
 * when it is non-null. readFrom reads the five tags back in the same order. equals compares all
 * five fields with JceUtil.equals, and display prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SplashRsp extends JceStruct implements Cloneable
{

    public SplashRsp()
    {
        sPicUrl = "";
        sLink = "";
        iBeginTime = 0;
        iEndTime = 0;
        sMd5 = "";
    }

    /**
     * No relation between iBeginTime and iEndTime is checked; both are stored exactly as given.
     */
    public SplashRsp(String sPicUrl, String sLink, int iBeginTime, int iEndTime, String sMd5)
    {
        this.sPicUrl = "";
        this.sLink = "";
        this.iBeginTime = 0;
        this.iEndTime = 0;
        this.sMd5 = "";
        this.sPicUrl = sPicUrl;
        this.sLink = sLink;
        this.iBeginTime = iBeginTime;
        this.iEndTime = iEndTime;
        this.sMd5 = sMd5;
    }

    public String className()
    {
        return "MDW.SplashRsp";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(sPicUrl, "sPicUrl");
        displayer.display(sLink, "sLink");
        displayer.display(iBeginTime, "iBeginTime");
        displayer.display(iEndTime, "iEndTime");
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
                SplashRsp other = (SplashRsp)object;
                // The fields are checked left to right with short-circuit, and the first one that
                // differs makes the result false.
                if(!JceUtil.equals(sPicUrl, other.sPicUrl) || !JceUtil.equals(sLink, other.sLink) || !JceUtil.equals(iBeginTime, other.iBeginTime) || !JceUtil.equals(iEndTime, other.iEndTime) || !JceUtil.equals(sMd5, other.sMd5))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.SplashRsp";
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
        sPicUrl = inputStream.readString(0, false);
        sLink = inputStream.readString(1, false);
        // For the ints, the current field value is passed as the value kept when the tag is
        // absent, so a fresh object read from a stream lacking tag 2 keeps 0.
        iBeginTime = inputStream.read(iBeginTime, 2, false);
        iEndTime = inputStream.read(iEndTime, 3, false);
        sMd5 = inputStream.readString(4, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        if(sPicUrl != null)
        {
            outputStream.write(sPicUrl, 0);
        }
        if(sLink != null)
        {
            outputStream.write(sLink, 1);
        }
        // Both ints go out even when they are 0, so a reader sees tags 2 and 3 in every encoded
        // reply.
        outputStream.write(iBeginTime, 2);
        outputStream.write(iEndTime, 3);
        if(sMd5 != null)
        {
            outputStream.write(sMd5, 4);
        }
    }

    public int iBeginTime;
    public int iEndTime;
    public String sLink;
    public String sMd5;
    public String sPicUrl;
}
