/*
 * Carries a reply of an int at tag 0 and a String at tag 1 across the JCE wire format. writeTo and
 * readFrom use the same tags, so one side can decode what the other encoded. The int is always
 * written, while the String is skipped when null. display and equals cover both fields in tag
 * order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SnatchChatRedEnvlpRsp extends JceStruct implements Cloneable
{

    public SnatchChatRedEnvlpRsp()
    {
        iRet = 0;
        sDesc = "";
    }

    public SnatchChatRedEnvlpRsp(int iRet, String sDesc)
    {
        this.iRet = 0;
        this.sDesc = "";
        this.iRet = iRet;
        this.sDesc = sDesc;
    }

    public String className()
    {
        return "MDW.SnatchChatRedEnvlpRsp";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(iRet, "iRet");
        displayer.display(sDesc, "sDesc");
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
                SnatchChatRedEnvlpRsp other = (SnatchChatRedEnvlpRsp)object;
                if(!JceUtil.equals(iRet, other.iRet) || !JceUtil.equals(sDesc, other.sDesc))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.SnatchChatRedEnvlpRsp";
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

    /**
     * The copy comes from super.clone(); if that threw CloneNotSupportedException, the assert
     * fires only with assertions enabled, and otherwise null is returned.
     */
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
        // iRet is passed in as the value to keep when tag 0 is missing, so a freshly built reply
        // keeps 0.
        iRet = inputStream.read(iRet, 0, false);
        sDesc = inputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        // The int goes out on every call, even when it is 0, so a reader always finds tag 0.
        outputStream.write(iRet, 0);
        if(sDesc != null)
        {
            outputStream.write(sDesc, 1);
        }
    }

    public int iRet;
    public String sDesc;
}
