/*
 * Reply holding an int result code and a description string, encoded as a JCE struct under tag 0
 * and tag 1. Because it has only plain fields, readFrom needs no template instance. equals
 * compares both fields, and display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class ModBarInfoRsp extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.ModBarInfoRsp";
    }

    public String fullClassName()
    {
        return "MDW.ModBarInfoRsp";
    }

    public ModBarInfoRsp()
    {
        iRet = 0;
        sDesc = "";
    }

    /**
     * Stores the code and description as given; a null description is allowed and is later left
     * off the wire.
     */
    public ModBarInfoRsp(int ret, String desc)
    {
        iRet = 0;
        sDesc = "";
        iRet = ret;
        sDesc = desc;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            ModBarInfoRsp modbarinforsp = (ModBarInfoRsp)obj;
            // Equal only when the code and the description both match.
            return com.duowan.taf.jce.JceUtil.equals(iRet, modbarinforsp.iRet) && com.duowan.taf.jce.JceUtil.equals(sDesc, modbarinforsp.sDesc);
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

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // The code is always written, while the description goes out only when it is not null.
        jceoutputstream.write(iRet, 0);
        if(null != sDesc)
            jceoutputstream.write(sDesc, 1);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // A missing tag 0 leaves iRet at its current value, which is 0 on a new reply.
        iRet = jceinputstream.read(iRet, 0, false);
        // A missing tag 1 yields null here, not the empty-string default.
        sDesc = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Shows iRet and then sDesc, each under its name.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iRet, "iRet");
        jcedisplayer.display(sDesc, "sDesc");
    }

    public int iRet;
    public String sDesc;
}
