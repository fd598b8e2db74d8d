/*
 * Holds a response of a patch string and an int version, encoded as JCE tags 0 and 1 and rendered
 * field by field through display. writeTo and readFrom must keep these tag numbers in step with
 * the peer, since decoding matches by tag, not by field order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PatchRsp extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PatchRsp";
    }

    public String fullClassName()
    {
        return "MDW.PatchRsp";
    }

    public PatchRsp()
    {
    }

    /**
     * Stores both values as given, with no check on sPatch for null.
     */
    public PatchRsp(String sPatch, int iPatchVer)
    {
        this.sPatch = sPatch;
        this.iPatchVer = iPatchVer;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PatchRsp t = (PatchRsp) o;
        return  (JceUtil.equals(sPatch, t.sPatch)) && (JceUtil.equals(iPatchVer, t.iPatchVer));
    }

    @Override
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

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null sPatch writes no tag 0 at all, so the reader sees the field as absent rather than
        // as an empty string.
        if(null != sPatch) {
            _os.write(sPatch, 0);
        }
        _os.write(iPatchVer, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.sPatch = _is.readString(0, false);
        // When tag 1 is missing the current iPatchVer stays, which is 0 on a newly constructed
        // response.
        this.iPatchVer = _is.read(iPatchVer, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPatch, "sPatch");
        _ds.display(iPatchVer, "iPatchVer");
    }

    public String sPatch = "";

    public int iPatchVer = 0;

}
