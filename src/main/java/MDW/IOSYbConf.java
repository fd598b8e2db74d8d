/*
 * Holds a double price and a remark string as a two-field JCE struct, with the price under tag 0
 * and the remark under tag 1, written and read in that order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class IOSYbConf extends JceStruct
        implements Cloneable
{

    /**
     * The remark starts as an empty string rather than null, so a default object writes both tags.
     */
    public IOSYbConf()
    {
        dPrice = 0.0D;
        sRemark = "";
    }

    public IOSYbConf(double price, String remark)
    {
        dPrice = 0.0D;
        sRemark = "";
        dPrice = price;
        sRemark = remark;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            IOSYbConf iosybconf = (IOSYbConf)obj;
            return JceUtil.equals(dPrice, iosybconf.dPrice) && JceUtil.equals(sRemark, iosybconf.sRemark);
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

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The price is always written and the remark only when it is not null, so setting it to
        // null drops tag 1 from the output.
        jceoutputstream.write(dPrice, 0);
        if(null != sRemark)
            jceoutputstream.write(sRemark, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // dPrice passes its current value as the default, so a stream lacking tag 0 leaves it
        // unchanged; sRemark is simply replaced by whatever readString returns for tag 1.
        dPrice = jceinputstream.read(dPrice, 0, false);
        sRemark = jceinputstream.readString(1, false);
    }

    /**
     * Prints both fields by name at the given indent level, in tag order.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(dPrice, "dPrice");
        jcedisplayer.display(sRemark, "sRemark");
    }

    public String className()
    {
        return "MDW.IOSYbConf";
    }

    public String fullClassName()
    {
        return "MDW.IOSYbConf";
    }

    public double dPrice;
    public String sRemark;
}
