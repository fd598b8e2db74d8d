/*
 * Holds an int result and a description string as a Jce struct, with iRet at tag 0 and sDesc at
 * tag 1 in both writeTo and readFrom, so changing one tag means changing the other. equals
 * compares the two fields. hashCode returns 0 for every instance after printing a stack trace.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QuitBarRsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.QuitBarRsp";
    }

    public String fullClassName()
    {
        return "MDW.QuitBarRsp";
    }

    public QuitBarRsp()
    {
        iRet = 0;
        sDesc = "";
    }

    /**
     * Defaults are assigned and then replaced, so the result holds exactly ret and desc, including
     * a null desc.
     */
    public QuitBarRsp(int ret, String desc)
    {
        iRet = 0;
        sDesc = "";
        iRet = ret;
        sDesc = desc;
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
            QuitBarRsp quitbarrsp = (QuitBarRsp)o;
            if(!JceUtil.equals(iRet, quitbarrsp.iRet) || !JceUtil.equals(sDesc, quitbarrsp.sDesc))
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

    /**
     * If super.clone throws CloneNotSupportedException, the method returns null, or fails the
     * assertion when assertions are enabled.
     */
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
        // iRet goes out first at tag 0, and sDesc follows at tag 1 only when it is non-null.
        jceoutputstream.write(iRet, 0);
        if(sDesc != null)
            jceoutputstream.write(sDesc, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        iRet = jceinputstream.read(iRet, 0, false);
        sDesc = jceinputstream.readString(1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iRet, "iRet");
        jcedisplayer.display(sDesc, "sDesc");
    }

    public int iRet;
    public String sDesc;
}
