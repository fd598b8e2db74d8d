/*
 * Packs a UserId at tag 0 and three Strings at tags 1 to 3 into the JCE format, and reads them
 * back by the same tags. writeTo skips each null field. readFrom decodes tag 0 through a static
 * UserId template that is created on the first decode and shared by every instance. equals
 * requires all four fields to match, and display prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StartLiveReq extends JceStruct implements Cloneable
{

    /**
     * The Strings start empty and tId starts null, so writeTo on a fresh object emits tags 1 to 3
     * as empty strings and omits tag 0.
     */
    public StartLiveReq()
    {
        tId = null;
        sDesc = "";
        sCoverPic = "";
        sLoc = "";
    }

    public StartLiveReq(UserId tId, String sDesc, String sCoverPic, String sLoc)
    {
        this.tId = null;
        this.sDesc = "";
        this.sCoverPic = "";
        this.sLoc = "";
        this.tId = tId;
        this.sDesc = sDesc;
        this.sCoverPic = sCoverPic;
        this.sLoc = sLoc;
    }

    public String className()
    {
        return "MDW.StartLiveReq";
    }

    public void display(StringBuilder stringBuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.display(tId, "tId");
        displayer.display(sDesc, "sDesc");
        displayer.display(sCoverPic, "sCoverPic");
        displayer.display(sLoc, "sLoc");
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
                StartLiveReq other = (StartLiveReq)object;
                // All four fields must match, and the check stops at the first mismatch.
                if(!JceUtil.equals(tId, other.tId) || !JceUtil.equals(sDesc, other.sDesc) || !JceUtil.equals(sCoverPic, other.sCoverPic) || !JceUtil.equals(sLoc, other.sLoc))
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public String fullClassName()
    {
        return "MDW.StartLiveReq";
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

    /**
     * The copy comes from super.clone(); if that throws CloneNotSupportedException, null is
     * returned unless assertions are enabled.
     */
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

    /**
     * Tags are read in rising order 0, 1, 2, 3, matching writeTo, so a tag changed here needs the
     * same change in writeTo.
     */
    public void readFrom(JceInputStream inputStream)
    {
        if(cache_tId == null)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)inputStream.read(cache_tId, 0, false);
        sDesc = inputStream.readString(1, false);
        sCoverPic = inputStream.readString(2, false);
        sLoc = inputStream.readString(3, false);
    }

    /**
     * Each of the four fields is guarded by its own null check, so any subset of tags can be
     * missing from the output.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        if(tId != null)
        {
            outputStream.write(tId, 0);
        }
        if(sDesc != null)
        {
            outputStream.write(sDesc, 1);
        }
        if(sCoverPic != null)
        {
            outputStream.write(sCoverPic, 2);
        }
        if(sLoc != null)
        {
            outputStream.write(sLoc, 3);
        }
    }

    static UserId cache_tId;
    public String sCoverPic;
    public String sDesc;
    public String sLoc;
    public UserId tId;
}
