/*
 * Holds a long at tag 0, an int at tag 1, a byte array at tag 2 and a String at tag 3, and
 * converts them to and from the JCE format. The two numbers are always written, while the array
 * and the String are written only when they are non-null. readFrom decodes the array through a
 * static one-byte array that tells the stream the field is a byte array. That template is made on
 * the first decode and shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StartLiveRsp extends JceStruct implements Cloneable
{

    public StartLiveRsp()
    {
        lMomId = 0L;
        iChannelId = 0;
        vAppToken = null;
        sMessage = "";
    }

    /**
     * The array is kept by reference, not copied, so later writes to it by the caller change what
     * writeTo sends.
     */
    public StartLiveRsp(long lMomId, int iChannelId, byte vAppToken[], String sMessage)
    {
        this.lMomId = 0L;
        this.iChannelId = 0;
        this.vAppToken = null;
        this.sMessage = "";
        this.lMomId = lMomId;
        this.iChannelId = iChannelId;
        this.vAppToken = vAppToken;
        this.sMessage = sMessage;
    }

    public String className()
    {
        return "MDW.StartLiveRsp";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(lMomId, "lMomId");
        displayer.display(iChannelId, "iChannelId");
        displayer.display(vAppToken, "vAppToken");
        displayer.display(sMessage, "sMessage");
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
                StartLiveRsp other = (StartLiveRsp)object;
                // Comparison stops at the first field that differs, with the byte array compared
                // through JceUtil.equals like the other fields.
                if(!JceUtil.equals(lMomId, other.lMomId) || !JceUtil.equals(iChannelId, other.iChannelId) || !JceUtil.equals(vAppToken, other.vAppToken) || !JceUtil.equals(sMessage, other.sMessage))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.StartLiveRsp";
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
        // The current values are passed in as the values to keep when tags 0 or 1 are absent, so a
        // fresh object keeps 0 for both.
        lMomId = inputStream.read(lMomId, 0, false);
        iChannelId = inputStream.read(iChannelId, 1, false);
        if(cache_vAppToken == null)
        {
            // The single 0 byte is only a type sample; the decoded bytes come from the read call
            // below.
            cache_vAppToken = (new byte[] {
                0
            });
        }
        vAppToken = (byte[])inputStream.read(cache_vAppToken, 2, false);
        sMessage = inputStream.readString(3, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        // Both numbers are written even when they are 0, so tags 0 and 1 appear in every encoded
        // reply.
        outputStream.write(lMomId, 0);
        outputStream.write(iChannelId, 1);
        if(vAppToken != null)
        {
            outputStream.write(vAppToken, 2);
        }
        if(sMessage != null)
        {
            outputStream.write(sMessage, 3);
        }
    }

    static byte cache_vAppToken[];
    public int iChannelId;
    public long lMomId;
    public String sMessage;
    public byte vAppToken[];
}
