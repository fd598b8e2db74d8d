/*
 * Carries an int type, a password string and two int counts as JCE tags 0 to 3. PostMomentReq
 * nests it at tag 15. writeTo always writes the three ints but writes the string only if it is
 * non-null. readFrom restores the fields in the same order, and display lists them for logs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PostRedEnvlpInfo extends JceStruct implements Cloneable
{

    public PostRedEnvlpInfo()
    {
        iType = 0;
        sPassword = "";
        iNum = 0;
        iYbCnt = 0;
    }

    /**
     * Defaults are assigned and then overwritten. No range or null checks are made on the
     * arguments.
     */
    public PostRedEnvlpInfo(int type, String password, int num, int ybCnt)
    {
        iType = 0;
        sPassword = "";
        iNum = 0;
        iYbCnt = 0;
        iType = type;
        sPassword = password;
        iNum = num;
        iYbCnt = ybCnt;
    }

    public String className()
    {
        return "MDW.PostRedEnvlpInfo";
    }

    public String fullClassName()
    {
        return "MDW.PostRedEnvlpInfo";
    }

    /**
     * Equality needs the same exact class and all four fields equal under JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            PostRedEnvlpInfo postredenvlpinfo = (PostRedEnvlpInfo)obj;
            return JceUtil.equals(iType, postredenvlpinfo.iType) && JceUtil.equals(sPassword, postredenvlpinfo.sPassword) && JceUtil.equals(iNum, postredenvlpinfo.iNum) && JceUtil.equals(iYbCnt, postredenvlpinfo.iYbCnt);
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

    /**
     * Fields are primitives or an immutable String, so the shallow copy behaves like an
     * independent one.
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

    /**
     * For example, new PostRedEnvlpInfo(1, null, 5, 100) writes tags 0, 2 and 3 and leaves out tag
     * 1.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(iType, 0);
        if(null != sPassword)
            jceoutputstream.write(sPassword, 1);
        jceoutputstream.write(iNum, 2);
        jceoutputstream.write(iYbCnt, 3);
    }

    /**
     * Each primitive read passes its current value as the fallback for a missing tag. The string
     * read is optional.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        iType = jceinputstream.read(iType, 0, false);
        sPassword = jceinputstream.readString(1, false);
        iNum = jceinputstream.read(iNum, 2, false);
        iYbCnt = jceinputstream.read(iYbCnt, 3, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iType, "iType");
        jcedisplayer.display(sPassword, "sPassword");
        jcedisplayer.display(iNum, "iNum");
        jcedisplayer.display(iYbCnt, "iYbCnt");
    }

    public int iType;
    public String sPassword;
    public int iNum;
    public int iYbCnt;
}
