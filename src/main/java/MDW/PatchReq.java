/*
 * Models a request carrying a nested UserId plus two ints, exchanged in JCE form with tags 0 to 2.
 * writeTo omits the UserId when it is null. readFrom decodes tag 0 using a static UserId prototype
 * that tells the stream which struct type to build, then reads the two ints as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PatchReq extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.PatchReq";
    }

    public String fullClassName()
    {
        return "MDW.PatchReq";
    }

    public PatchReq()
    {
    }

    public PatchReq(UserId tId, int iCurPatchVer, int iType)
    {
        this.tId = tId;
        this.iCurPatchVer = iCurPatchVer;
        this.iType = iType;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        PatchReq t = (PatchReq) o;
        // The nested UserId takes part in equality along with both ints, so requests for different
        // users never compare equal even with the same version and type.
        return  (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(iCurPatchVer, t.iCurPatchVer)) && (JceUtil.equals(iType, t.iType));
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
        if(null != tId) {
            _os.write(tId, 0);
        }
        // Both ints are always written, even at 0, so a reader always finds tags 1 and 2 from this
        // writer.
        _os.write(iCurPatchVer, 1);
        _os.write(iType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The prototype is created on the first decode only and is then shared through the static
        // field by all PatchReq instances.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The cast relies on the stream returning a UserId for the template it was given.
        this.tId = ((UserId)_is.read(cache_tId, 0, false));
        this.iCurPatchVer = _is.read(iCurPatchVer, 1, false);
        this.iType = _is.read(iType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iCurPatchVer, "iCurPatchVer");
        _ds.display(iType, "iType");
    }

    static UserId cache_tId;

    public UserId tId = null;

    public int iCurPatchVer = 0;

    public int iType = 0;

}
