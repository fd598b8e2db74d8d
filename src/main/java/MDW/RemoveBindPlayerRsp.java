/*
 * Wraps a single int result code for JCE transport. writeTo emits iRet under tag 0, and readFrom
 * reads tag 0 back as optional. A new instance starts with iRet at 0, which is still written
 * because primitives are never skipped.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RemoveBindPlayerRsp extends JceStruct implements Cloneable
{
    public int       iRet;
    public RemoveBindPlayerRsp()
    {
        iRet = 0;
    }
    public RemoveBindPlayerRsp(int iRet)
    {
        this.iRet = iRet;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoveBindPlayerRsp t = (RemoveBindPlayerRsp) o;
        return (JceUtil.equals(iRet, t.iRet));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(iRet, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current iRet is handed to read along with tag 0, and the false argument marks the
        // tag as optional.
        iRet = _is.read(iRet, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // With only a primitive field, the Object.clone copy is fully independent of the
            // original.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return o;
    }

    public String className()
    {
        return "MDW.RemoveBindPlayerRsp";
    }

    public String fullClassName()
    {
        return "MDW.RemoveBindPlayerRsp";
    }
}
