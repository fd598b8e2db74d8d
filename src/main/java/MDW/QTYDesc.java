/*
 * Pairs an int quantity with a display string as a Jce struct. writeTo puts iQty at tag 0 and
 * sShowWord at tag 1, and readFrom reads the same tags back, so the two must stay in step. equals
 * compares both fields, and hashCode returns 0 for every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QTYDesc extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.QTYDesc";
    }

    public String fullClassName()
    {
        return "MDW.QTYDesc";
    }

    public QTYDesc()
    {
        iQty = 0;
        sShowWord = "";
    }

    public QTYDesc(int qty, String showWord)
    {
        iQty = 0;
        sShowWord = "";
        iQty = qty;
        sShowWord = showWord;
    }

    /**
     * Returns true for the same reference and false for null or a different class; otherwise it is
     * true only when iQty and sShowWord both match.
     */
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
            QTYDesc qtydesc = (QTYDesc)o;
            if(!JceUtil.equals(iQty, qtydesc.iQty) || !JceUtil.equals(sShowWord, qtydesc.sShowWord))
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
        // The int is written unconditionally, while a null sShowWord leaves tag 1 out.
        jceoutputstream.write(iQty, 0);
        if(sShowWord != null)
            jceoutputstream.write(sShowWord, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Passing the current iQty picks the int overload of read.
        iQty = jceinputstream.read(iQty, 0, false);
        sShowWord = jceinputstream.readString(1, false);
    }

    /**
     * Appends each field under its name to the builder, indented by level.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iQty, "iQty");
        jcedisplayer.display(sShowWord, "sShowWord");
    }

    public int iQty;
    public String sShowWord;
}
