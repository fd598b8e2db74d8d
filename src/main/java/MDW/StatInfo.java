/*
 * Stores six tagged fields, a long, three ints, a String and a byte array at tags 0 to 5, and
 * moves them through the JCE format. writeTo always emits the long and the ints, and emits the
 * String and the array only when they are non-null. readFrom reads tags 0 to 5 in the same order,
 * decoding tag 5 through a static one-byte template array shared by all instances. Unlike the
 * other numbers, iTimes starts at 1 rather than 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StatInfo extends JceStruct implements Cloneable
{

    /**
     * With the no-arg constructor, writeTo sends tag 4 as 1 and leaves out tag 5, since vMsg is
     * null.
     */
    public StatInfo()
    {
        lYyuid = 0L;
        iType = 0;
        iOp = 0;
        sMsg = "";
        iTimes = 1;
        vMsg = null;
    }

    /**
     * Any value, including 0 or a negative one, is accepted for iTimes, and the default of 1 is
     * replaced by the argument.
     */
    public StatInfo(long lYyuid, int iType, int iOp, String sMsg, int iTimes, byte vMsg[])
    {
        this.lYyuid = 0L;
        this.iType = 0;
        this.iOp = 0;
        this.sMsg = "";
        this.iTimes = 1;
        this.vMsg = null;
        this.lYyuid = lYyuid;
        this.iType = iType;
        this.iOp = iOp;
        this.sMsg = sMsg;
        this.iTimes = iTimes;
        this.vMsg = vMsg;
    }

    public String className()
    {
        return "MDW.StatInfo";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(lYyuid, "lYyuid");
        displayer.display(iType, "iType");
        displayer.display(iOp, "iOp");
        displayer.display(sMsg, "sMsg");
        displayer.display(iTimes, "iTimes");
        displayer.display(vMsg, "vMsg");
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
                StatInfo other = (StatInfo)object;
                // All six fields must match for equality, and the check stops at the first one
                // that differs.
                if(!JceUtil.equals(lYyuid, other.lYyuid) || !JceUtil.equals(iType, other.iType) || !JceUtil.equals(iOp, other.iOp) || !JceUtil.equals(sMsg, other.sMsg) || !JceUtil.equals(iTimes, other.iTimes) || !JceUtil.equals(vMsg, other.vMsg))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.StatInfo";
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
        lYyuid = inputStream.read(lYyuid, 0, false);
        iType = inputStream.read(iType, 1, false);
        iOp = inputStream.read(iOp, 2, false);
        sMsg = inputStream.readString(3, false);
        // A fresh object read from a stream without tag 4 keeps iTimes at 1, since the current
        // value is passed in as the one to keep.
        iTimes = inputStream.read(iTimes, 4, false);
        if(cache_vMsg == null)
        {
            // The single 0 byte only marks tag 5 as a byte array; it is created once and shared by
            // every instance.
            cache_vMsg = (new byte[] {
                0
            });
        }
        vMsg = (byte[])inputStream.read(cache_vMsg, 5, false);
    }

    /**
     * Fields go into the stream in tag order 0 to 5, the same order readFrom uses.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(lYyuid, 0);
        outputStream.write(iType, 1);
        outputStream.write(iOp, 2);
        if(sMsg != null)
        {
            outputStream.write(sMsg, 3);
        }
        outputStream.write(iTimes, 4);
        if(vMsg != null)
        {
            outputStream.write(vMsg, 5);
        }
    }

    static byte cache_vMsg[];
    public int iOp;
    public int iTimes;
    public int iType;
    public long lYyuid;
    public String sMsg;
    public byte vMsg[];
}
