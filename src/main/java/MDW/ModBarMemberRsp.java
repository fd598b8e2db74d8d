/*
 * Reply carrying an int result code and a description, encoded as a JCE struct under tag 0 and tag
 * 1. It has the same layout as ModBarInfoRsp. There are no nested structs, so readFrom uses no
 * static template. equals and display both cover the two fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class ModBarMemberRsp extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.ModBarMemberRsp";
    }

    public String fullClassName()
    {
        return "MDW.ModBarMemberRsp";
    }

    public ModBarMemberRsp()
    {
        iRet = 0;
        sDesc = "";
    }

    /**
     * The arguments are stored directly, and the description may be null.
     */
    public ModBarMemberRsp(int ret, String desc)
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
            ModBarMemberRsp modbarmemberrsp = (ModBarMemberRsp)obj;
            // Both the result code and the description must match for two replies to be equal.
            return com.duowan.taf.jce.JceUtil.equals(iRet, modbarmemberrsp.iRet) && com.duowan.taf.jce.JceUtil.equals(sDesc, modbarmemberrsp.sDesc);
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
        // iRet is always sent. sDesc is sent only when it is not null, so a reader then sees tag 1
        // as absent.
        jceoutputstream.write(iRet, 0);
        if(null != sDesc)
            jceoutputstream.write(sDesc, 1);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // Passing iRet in keeps it unchanged when tag 0 is missing from the input.
        iRet = jceinputstream.read(iRet, 0, false);
        // An absent description decodes to null, which overwrites the constructor's empty string.
        sDesc = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Appends the code and description under their names at the caller's indent level.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iRet, "iRet");
        jcedisplayer.display(sDesc, "sDesc");
    }

    public int iRet;
    public String sDesc;
}
