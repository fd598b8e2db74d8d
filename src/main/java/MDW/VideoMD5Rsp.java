/*
 * Wraps a single string, sMD5, as JCE tag 0. writeTo emits it only when it is non-null, and
 * readFrom reads it back as an optional tag. Setting it to null therefore makes the encoded struct
 * carry no fields at all.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoMD5Rsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoMD5Rsp";
    }
    public String fullClassName()
    {
        return "MDW.VideoMD5Rsp";
    }
    /**
     * Starts as an empty string, so a default instance still writes tag 0.
     */
    public String sMD5 = "";
    public VideoMD5Rsp()
    {
    }

    public VideoMD5Rsp(String sMD5)
    {
        this.sMD5 = sMD5;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        VideoMD5Rsp t = (VideoMD5Rsp) o;
        // Equality depends on this one string alone, compared through JceUtil.equals.
        return (JceUtil.equals(sMD5, t.sMD5));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone is shallow, which is enough here because the only field is an immutable String.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if(null != sMD5)
        {
            _os.write(sMD5, 0);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Must use tag 0, the same tag that writeTo uses.
        sMD5 = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMD5, "sMD5");
    }

}
